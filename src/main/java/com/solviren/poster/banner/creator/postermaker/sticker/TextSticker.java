/*
 * Draws a text sticker: a background drawable under the sticker matrix, with the text on top in
 * two passes, a stroked outline pass under a filled pass, or bent along an oval arc. Two
 * TextPaints share size, letter spacing, mask filter, shadow and decorations. layoutText shrinks
 * the text size until the text fits textRect, then builds one StaticLayout per paint. Most setters
 * only store values or change paints, so callers run layoutText before draw after anything that
 * changes size, wrapping or alignment. Instances come from defaults, a saved TextStickerCard or a
 * TextTemplate, and convert back with toStickerCard and toTextTemplate.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.solviren.poster.banner.creator.postermaker.R;
import com.solviren.poster.banner.creator.postermaker.data.ModelJsonConverter;
import com.solviren.poster.banner.creator.postermaker.model.TextStickerCard;
import com.solviren.poster.banner.creator.postermaker.model.template.TextTemplate;

public class TextSticker extends Sticker {

   private final Context context;
   /**
    * realBounds is where the background is drawn and textRect is the area the text is fitted into;
    * both are reset to the drawable's intrinsic size whenever the background changes.
    */
   private final Rect realBounds, textRect;

   public Alignment alignment;

   private BlurMaskFilter.Blur blurMask;

   private Drawable drawable;

   /**
    * Fill and outline layouts, always rebuilt together by layoutText; draw reads staticLayout's
    * height even in arc mode, so it must exist before the first draw.
    */
   private StaticLayout staticLayout, staticLayoutStroked;

   private TextPaint textPaint;
   private RectangleDrawable rectangleDrawable;
   /**
    * The outline pass in draw runs only while this paint's stroke width is above zero.
    */
   private TextPaint textPaintOutline;
   private String text;
   private boolean textBorder, textStroke;
   private boolean strikeThruText;
   private boolean underlineText;
   private boolean arcText;
   private boolean boldText;
   private boolean italicText;

   private int blurMaskRadius = 1;
   /**
    * Degrees for Path.addArc, measured clockwise from the 3 o'clock point; the defaults span 200
    * to 320, the upper part of the oval.
    */
   private float arcStartAngle = 200, arcSweepAngle = 120;
   /**
    * Bounds for the shrinking loop in layoutText, and the padding added to small sizes in
    * resizeForText.
    */
   private float minTextSizePixels, maxTextSizePixels;
   private float lineSpacingMultiplier = 1.0f;
   private float lineSpacingExtra = 0.f;
   /**
    * In ems; this default is held for saving only, and the paints get a spacing through
    * setLetterSpacingExtra.
    */
   private float letterSpacingExtra = 0.05f;
   /**
    * Mirrors the alpha last given to both paints by setAlphaValue.
    */
   private int alpha = 255;
   private ShadowLayer shadowLayer = new ShadowLayer();
   /**
    * Only returned by getTextEmboss in this class.
    */
   private EmbossParams textEmboss = new EmbossParams(new float[]{1.0f, 5.0f, 1.0f}, 0.6f, 11, 7.2f);
   public boolean checkClick;
   public String font;
   public float size;

   public int color;
   public int backgroundColor;
   public int strokeColor;
   public int backgroundStrokeColor;
   public int textShadowColor;

   public TextSticker(Context context) {
      this(context, (Drawable) null);
   }

   /**
    * Falls back to the transparent background resource, so getWidth and getHeight, which read the
    * drawable, have a size from the start.
    */
   public TextSticker(Context context, Drawable drawable) {
      super();
      this.context = context;
      this.drawable = drawable == null
              ? ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background)
              : drawable;

      textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      textPaintOutline = new TextPaint(Paint.ANTI_ALIAS_FLAG);

      realBounds = new Rect(0, 0, getWidth(), getHeight());
      textRect = new Rect(0, 0, getWidth(), getHeight());
      minTextSizePixels = dpToPx(3);
      maxTextSizePixels = dpToPx(80);

      alignment = Alignment.ALIGN_CENTER;

      // Both paints start at the largest size, which layoutText later lowers to fit.
      textPaint.setTextSize(maxTextSizePixels);
      textPaintOutline.setTextSize(maxTextSizePixels);
      checkClick = false;
   }

   /**
    * Rebuilds a saved sticker. setText with resizing measures its temporary rectangle with the
    * default paint, then the card's rectangle replaces it and resets both rects. The card's paints
    * are installed before setTypeface and setMaskFilter, because those write into whichever paint
    * objects are current at the time of the call.
    */
   public TextSticker(Context context, TextStickerCard textStickerCard) {
      this(context, (Drawable) null);
      setText(textStickerCard.getText(), true);
      setTextPaint(new TextPaint(textStickerCard.getTextPaint()));
      setTextPaintOutline(new TextPaint(textStickerCard.getTextPaintOutline()));
      setRectangleDrawable(new RectangleDrawable(textStickerCard.getRectangleDrawable()));
      // Skipped for a null font, leaving the typeface carried by the copied paint.
      if (textStickerCard.getFont() != null) setTypeface(Typeface.createFromAsset(context.getAssets(), textStickerCard.getFont()));
      setAlignment(textStickerCard.getAlignment1());
      // Spacing is assigned before layoutText so that the fitted layouts use it.
      lineSpacingMultiplier = textStickerCard.getLineSpacingMultiplier();
      lineSpacingExtra = textStickerCard.getLineSpacingExtra();
      if (textStickerCard.getShadowLayer() != null) setShadowLayer(textStickerCard.getShadowLayer());
      blurMask = textStickerCard.getBlurMask();
      blurMaskRadius = textStickerCard.getBlurMaskRadius();
      // A blur is rebuilt only when both a style and a radius above zero were saved.
      if (blurMask != null && blurMaskRadius > 0) setMaskFilter(new BlurMaskFilter(blurMaskRadius, blurMask));
      setMatrix(ModelJsonConverter.matrixFromJson(textStickerCard.getMatrix()));
      layoutText();
      // These fields are copied after layout and are kept for saving; letterSpacingExtra is stored
      // here without being set on the paints.
      text = textStickerCard.getText();
      font = textStickerCard.getFont();
      size = textStickerCard.getSize();
      color = textStickerCard.getColor();
      linearGradientShader = textStickerCard.getLinearGradientShader();
      backgroundColor = textStickerCard.getBackgroundColor();
      strokeColor = textStickerCard.getStrokeColor();
      backgroundStrokeColor = textStickerCard.getBackgroundStrokeColor();
      textShadowColor = textStickerCard.getTextShadowColor();
      letterSpacingExtra = textStickerCard.getLetterSpacingExtra();
   }

   /**
    * Builds a sticker from a template. Letter spacing reaches the paints before the first
    * layoutText. setLineSpacing then keeps the template multiplier but sets the line extra to 0,
    * which is why layout runs again. The matrix holds only a translation, taken from the template
    * position divided by 10 and passed through DensityUtil.convert.
    */
   public TextSticker(Context context, TextTemplate textTemplate) {
      this(context, (Drawable) null);

      minTextSizePixels = dpToPx(3);
      maxTextSizePixels = dpToPx(80);

      setText(textTemplate.getText(), true);
      setColor(textTemplate.getColor());
      setStroke(textTemplate.getStrokeColor(), textTemplate.getwStoke());
      setRectangleDrawable(new RectangleDrawable(textTemplate.getRectangleDrawable()));
      setTypeface(Typeface.createFromAsset(context.getAssets(), textTemplate.getFont()));
      setAlignment(textTemplate.getAlignment1());
      setLetterSpacingExtra(textTemplate.getLetterSpacingExtra());
      layoutText();
      setLineSpacing(0f, textTemplate.getLineSpacingMultiplier());
      layoutText();
      posX = textTemplate.getPosX();
      posY = textTemplate.getPosY();
      float x = DensityUtil.convert(posX/10);
      float y = DensityUtil.convert(posY/10);
      Matrix matrix = new Matrix();
      matrix.postTranslate(x, y);
      setMatrix(matrix);
      layoutText();
      text = textTemplate.getText();
      font = textTemplate.getFont();
      size = textTemplate.getSize();
      color = textTemplate.getColor();
      linearGradientShader = textTemplate.getLinearGradientShader();
      backgroundColor = textTemplate.getBackgroundColor();
      strokeColor = textTemplate.getStrokeColor();
      backgroundStrokeColor = textTemplate.getBackgroundStrokeColor();
      textShadowColor = textTemplate.getTextShadowColor();
      letterSpacingExtra = textTemplate.getLetterSpacingExtra();
      lineSpacingMultiplier = textTemplate.getLineSpacingMultiplier();
   }

   /**
    * Uses scaledDensity, so the user's font scale also changes the size bounds; at 3.0, 80 becomes
    * 240 px and 3 becomes 9 px.
    */
   private float dpToPx(float dp) {
      return dp * context.getResources().getDisplayMetrics().scaledDensity;
   }

   /**
    * Combines the bold and italic flags into one Typeface style constant for setTypeface.
    */
   private int getTypefaceStyle() {
      if (boldText && italicText) {
         return Typeface.BOLD_ITALIC;
      } else if (boldText) {
         return Typeface.BOLD;
      } else {
         return italicText ? Typeface.ITALIC : Typeface.NORMAL;
      }
   }

   /**
    * The oval takes its left edge from textRect and its other edges from realBounds; draw rebuilds
    * the path each time, on a canvas already translated for the text.
    */
   private Path getArcPath() {
      Path path = new Path();
      RectF rectF = new RectF(textRect.left, realBounds.top, realBounds.right, realBounds.bottom);
      path.addArc(rectF, arcStartAngle, arcSweepAngle);
      return path;
   }

   /**
    * Replaces the background with a fresh RectangleDrawable sized to the text, so earlier
    * rectangle styling is dropped. The width is that of the widest line at the maximum size,
    * capped at the screen width, and widths under 100 get minTextSizePixels added. For example, 60
    * with a minimum of 6 becomes 66.
    */
   private void resizeForText(String text) {

      int width = context.getResources().getDisplayMetrics().widthPixels;
      // measureTextHeight below also leaves the fill paint at this largest size until layoutText
      // picks a fitted one.
      textPaint.setTextSize(maxTextSizePixels);
      int realWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
      realWidth = (realWidth > width) ? width : (realWidth < 100) ? (realWidth + (int) minTextSizePixels) : realWidth;
      // The height wraps the text at the capped width, so text wider than the screen gains lines;
      // heights under 100 get the same padding.
      int textHeight = measureTextHeight(text, realWidth, maxTextSizePixels);
      textHeight = (textHeight < 100) ? (textHeight + (int) minTextSizePixels) : textHeight;

      // The background is swapped here without setRectangleDrawable, which is why the two rects
      // are reset by hand afterwards.
      rectangleDrawable = new RectangleDrawable(realWidth, textHeight);
      drawable = rectangleDrawable;

      realBounds.set(0, 0, getWidth(), getHeight());
      textRect.set(0, 0, getWidth(), getHeight());
   }

   /**
    * Drops the background after the base release; draw skips a null drawable, but getWidth and
    * getHeight need one.
    */
   @Override
   public void release() {
      super.release();
      if (drawable != null) {
         drawable = null;
      }
   }

   /**
    * Both paints get the same filter so fill and outline blur or emboss alike; null clears it on
    * both.
    */
   public TextSticker setMaskFilter(MaskFilter maskFilter) {
      textPaint.setMaskFilter(maskFilter);
      textPaintOutline.setMaskFilter(maskFilter);
      return this;
   }

   /**
    * Routed to setAlphaValue so both paints and the stored alpha change together.
    */
   @Override
   public Sticker setAlpha(int alpha) {
      return this.setAlphaValue(alpha);
   }

   /**
    * Replaces the paint object. The built layouts keep drawing with the previous paint until
    * layoutText runs, and typeface or mask settings must be applied again to reach the new paint.
    */
   public void setTextPaint(TextPaint textPaint) {
      this.textPaint = textPaint;
   }

   public void setTextPaintOutline(TextPaint textPaintOutline) {
      this.textPaintOutline = textPaintOutline;
   }

   /**
    * Only the fill takes the shader; while one is set it colours the glyphs in place of the fill
    * colour, and the outline keeps its own colour.
    */
   public TextSticker setShader(Shader shader) {
      textPaint.setShader(shader);
      return this;
   }

   public void setStrikeThruText(boolean strikeThruText) {

      this.strikeThruText = strikeThruText;

      textPaint.setStrikeThruText(strikeThruText);
      textPaintOutline.setStrikeThruText(strikeThruText);
   }

   /**
    * Turns the outline paint into a stroke; a width of 0 hides the outline pass in draw. The
    * layout is not rebuilt here.
    */
   public TextSticker setStroke(int color, float width) {
      textPaintOutline.setAntiAlias(true);

      textPaintOutline.setColor(color);
      textPaintOutline.setStyle(Paint.Style.STROKE);
      textPaintOutline.setStrokeWidth(width);
      return this;
   }

   public void setUnderlineText(boolean underlineText) {

      this.underlineText = underlineText;

      textPaint.setUnderlineText(underlineText);
      textPaintOutline.setUnderlineText(underlineText);
   }

   /**
    * Builds the styled face from the bold and italic flags as they are at call time, so
    * setBoldText and setItalicText show only after the next call here.
    */
   public TextSticker setTypeface(Typeface typeface) {
      textPaint.setTypeface(Typeface.create(typeface, getTypefaceStyle()));
      textPaintOutline.setTypeface(Typeface.create(typeface, getTypefaceStyle()));
      return this;
   }

   public float getArcStartAngle() {
      return arcStartAngle;
   }

   /**
    * Snapshots the sticker for saving, copying both paints so later paint edits leave the card
    * unchanged. A rectangle must already exist, set by setText with resizing or by
    * setRectangleDrawable. Arc settings and the bold, italic, underline and strike flags are not
    * written.
    */
   public TextStickerCard toStickerCard() {
      TextStickerCard textStickerCard = new TextStickerCard();
      textStickerCard.setText(this.text);
      textStickerCard.setFont(this.font);
      textStickerCard.setSize(this.size);
      textStickerCard.setColor(this.getColor());
      textStickerCard.setMatrix(ModelJsonConverter.matrixToJson(this.getMatrix()));
      textStickerCard.setAlignment1(this.alignment);
      textStickerCard.setLinearGradientShader(this.linearGradientShader);
      textStickerCard.setBackgroundColor(this.backgroundColor);
      textStickerCard.setStrokeColor(this.strokeColor);
      textStickerCard.setBackgroundStrokeColor(this.backgroundStrokeColor);
      textStickerCard.setTextShadowColor(this.textShadowColor);
      textStickerCard.setTextPaint(new TextPaint(this.getTextPaint()));
      textStickerCard.setTextPaintOutline(new TextPaint(this.getTextPaintOutline()));
      textStickerCard.setRectangleDrawable(this.getRectangleDrawable().toModel());
      textStickerCard.setLetterSpacingExtra(this.letterSpacingExtra);
      textStickerCard.setLineSpacingMultiplier(this.lineSpacingMultiplier);
      textStickerCard.setLineSpacingExtra(this.lineSpacingExtra);
      textStickerCard.setShadowLayer(this.shadowLayer);
      textStickerCard.setBlurMask(this.blurMask);
      textStickerCard.setBlurMaskRadius(this.blurMaskRadius);
      return textStickerCard;
   }

   public float getArcSweepAngle() {
      return arcSweepAngle;
   }

   /**
    * The line extra is not written, and the template constructor sets it to 0 when it reads the
    * template back.
    */
   public TextTemplate toTextTemplate() {
      TextTemplate element = new TextTemplate();

      element.setText(this.text);
      element.setFont(this.font);
      element.setSize(this.size);
      element.setColor(this.getColor());
      // The x and y translation, cut to int. Scale and rotation are not
      // saved.
      element.setPosX(DensityUtil.convert((int) getMatrixValue(this.getMatrix(), Matrix.MTRANS_X)));
      element.setPosY(DensityUtil.convert((int) getMatrixValue(this.getMatrix(), Matrix.MTRANS_Y)));
      element.setAlignment1(this.alignment);
      element.setLinearGradientShader(this.linearGradientShader);
      element.setBackgroundColor(this.backgroundColor);
      element.setStrokeColor(this.strokeColor);
      element.setBackgroundStrokeColor(this.backgroundStrokeColor);
      element.setTextShadowColor(this.textShadowColor);
      // The stroke width is read from the outline paint, not from a stored field.
      element.setwStoke(getStrokeWidth());
      element.setRectangleDrawable(this.getRectangleDrawable().toModel());
      element.setLetterSpacingExtra(this.letterSpacingExtra);
      element.setLineSpacingMultiplier(this.lineSpacingMultiplier);
      return element;
   }


   public BlurMaskFilter.Blur getBlurMask() {
      return blurMask;
   }

   public int getBlurMaskRadius() {
      return blurMaskRadius;
   }

   public float getLetterSpacingExtra() {
      return letterSpacingExtra;
   }

   public float getLineSpacingExtra() {
      return lineSpacingExtra;
   }

   public RectangleDrawable getRectangleDrawable() {
      return rectangleDrawable;
   }

   public ShadowLayer getShadowLayer() {
      return shadowLayer;
   }

   public float getStrokeWidth() {
      return textPaintOutline.getStrokeWidth();
   }

   public String getText() {
      return text;
   }

   public Alignment getAlignment() {
      return alignment;
   }

   public int getColor() {
      return textPaint.getColor();
   }

   public EmbossParams getTextEmboss() {
      return textEmboss;
   }

   /**
    * Builds a throwaway layout wrapped at realWidth and returns its height. It leaves textPaint at
    * textSize, so callers must set the final size afterwards. ALIGN_NORMAL is enough here because
    * alignment does not change height.
    */
   public int measureTextHeight(CharSequence text, int realWidth, float textSize) {
      textPaint.setTextSize(textSize);
      StaticLayout staticLayout = new StaticLayout(text, textPaint, realWidth, Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
      return staticLayout.getHeight();
   }

   public TextPaint getTextPaint() {
      return textPaint;
   }

   public TextPaint getTextPaintOutline() {
      return textPaintOutline;
   }

   public float getTextSize() {
      return textPaint.getTextSize();
   }

   public Typeface getTypeface() {
      return textPaint.getTypeface();
   }

   public boolean isBoldText() {
      return boldText;
   }

   public boolean isItalicText() {
      return italicText;
   }

   /**
    * Two passes under the same sticker matrix: the background, then the text, each inside its own
    * save and restore so the text translation never moves the background.
    */
   @Override
   public void draw(Canvas canvas) {
      Matrix matrix = getMatrix();

      canvas.save();
      // set matrix for current sticker
      canvas.concat(matrix);
      if (drawable != null) {
         // set bound for drawable
         drawable.setBounds(realBounds);
         drawable.draw(canvas);
      }
      canvas.restore();
      canvas.save();

      canvas.concat(matrix);

      // translate for text
      if (textRect.width() == getWidth()) {
         // Centres the layout vertically with integer maths; a 200 px tall sticker with a 120 px
         // layout gives 100 - 60 = 40.
         canvas.translate(0, (getHeight() / 2) - (staticLayout.getHeight() / 2));
      } else {
         canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - staticLayout.getHeight() / 2);
      }
      // draw text
      if (textPaintOutline.getStrokeWidth() > 0) {
         if (!arcText) {
            staticLayoutStroked.draw(canvas);
         } else {
            // Arc mode draws the raw string as one run along the path, without the layout's
            // wrapping or alignment.
            canvas.drawTextOnPath(text, getArcPath(), 0, 0, textPaintOutline);
         }
      }
      if (!arcText) {
         staticLayout.draw(canvas);
      } else {
         canvas.drawTextOnPath(text, getArcPath(), 0, 0, textPaint);
      }

      // restore
      canvas.restore();
   }

   public boolean isStrikeThruText() {
      return strikeThruText;
   }

   @Override
   public int getAlpha() {
      return this.alpha;
   }

   /**
    * Reads the rectangle background, so one must be set.
    */
   public boolean hasRectangleBorder() {
      return getRectangleDrawable().getBorderWidth() > 0;
   }

   public boolean hasStroke() {
      return getStrokeWidth() > 0;
   }

   public boolean isUnderlineText() {
      return underlineText;
   }

   /**
    * Fits the text into textRect. Returns unchanged, keeping any older layouts, when the text is
    * null or empty, the rect has no area, or the largest size is not positive.
    */
   public TextSticker layoutText() {
      int textHeight = textRect.height();
      int textWidth = textRect.width();

      String mText = getText();
      if (mText == null || mText.length() <= 0 || textHeight <= 0 || textWidth <= 0 || maxTextSizePixels <= 0) {
         return this;
      }
      // Starts at the largest size and steps down 2 px, clamped at the minimum, stopping there
      // even if the text is still too tall. With 240 max and text that fits only at 231 or below,
      // it measures 240, 238 and so on down to 230, and keeps 230.
      float mTextSizePixels = maxTextSizePixels;

      // shrink the text size until the text fits the available height
      int height = measureTextHeight(mText, textWidth, mTextSizePixels);
      while (height > textHeight) {
         if (mTextSizePixels <= minTextSizePixels) {
            break;
         }
         mTextSizePixels = Math.max(mTextSizePixels - 2, minTextSizePixels);
         height = measureTextHeight(mText, textWidth, mTextSizePixels);
      }

      // Both paints take the chosen size, and both layouts share width, alignment and spacing, so
      // the outline matches the fill line for line.
      textPaint.setTextSize(mTextSizePixels);
      textPaintOutline.setTextSize(mTextSizePixels);
      staticLayout = new StaticLayout(text, textPaint, textRect.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
      staticLayoutStroked = new StaticLayout(text, textPaintOutline, textRect.width(), alignment, lineSpacingMultiplier, lineSpacingExtra, true);
      return this;
   }

   /**
    * Paint.setColor also sets alpha, so a later setColor replaces this value on the fill while the
    * stored alpha keeps the old number.
    */
   public TextSticker setAlphaValue(int alpha) {
      textPaint.setAlpha(alpha);
      textPaintOutline.setAlpha(alpha);
      this.alpha = alpha;
      return this;
   }

   /**
    * Stored only; draw reads the angles when it builds the arc path.
    */
   public void setArcStartAngle(float arcStartAngle) {
      this.arcStartAngle = arcStartAngle;
   }

   public void setArcSweepAngle(float arcSweepAngle) {
      this.arcSweepAngle = arcSweepAngle;
   }

   @Override
   public Drawable getDrawable() {
      return drawable;
   }

   /**
    * Switches draw between the StaticLayout passes and drawing along the arc path.
    */
   public void setArcText(boolean arcText) {
      this.arcText = arcText;
   }

   /**
    * Reads the drawable, so it needs a drawable, which release removes.
    */
   @Override
   public int getHeight() {
      return drawable.getIntrinsicHeight();
   }

   /**
    * Stored for saving only; the filter itself is applied through setMaskFilter.
    */
   public void setBlurMask(BlurMaskFilter.Blur blur) {
      this.blurMask = blur;
   }

   public void setBlurMaskRadius(int blurMaskRadius) {
      this.blurMaskRadius = blurMaskRadius;
   }

   /**
    * Resets both rects to the new drawable's intrinsic size; the text is not refitted until
    * layoutText runs.
    */
   public TextSticker setDrawable(Drawable drawable) {
      this.drawable = drawable;
      realBounds.set(0, 0, getWidth(), getHeight());
      textRect.set(0, 0, getWidth(), getHeight());
      return this;
   }

   /**
    * Spacing is in ems on both paints; 0.05 at a 100 px size adds about 5 px per character.
    */
   public TextSticker setLetterSpacingExtra(float letterSpacingExtra) {
      this.letterSpacingExtra = letterSpacingExtra;
      textPaint.setLetterSpacing(letterSpacingExtra);
      textPaintOutline.setLetterSpacing(this.letterSpacingExtra);
      return this;
   }

   /**
    * Takes add before mult, the reverse of StaticLayout's order; both are only stored and take
    * effect at the next layoutText.
    */
   public TextSticker setLineSpacing(float add, float mult) {
      this.lineSpacingMultiplier = mult;
      this.lineSpacingExtra = add;
      return this;
   }

   /**
    * Makes the rectangle the background, and setDrawable then resets both rects to its size.
    */
   public TextSticker setRectangleDrawable(RectangleDrawable rectangleDrawable) {

      this.rectangleDrawable = rectangleDrawable;

      setDrawable(this.rectangleDrawable);

      return this;
   }

   /**
    * Copies the shadow values into both paints; the paints do not observe the ShadowLayer object,
    * so later edits to it need another call here.
    */
   public void setShadowLayer(ShadowLayer shadowLayer) {
      this.shadowLayer = shadowLayer;
      textPaint.setShadowLayer(this.shadowLayer.getRadius(), this.shadowLayer.getDx(), this.shadowLayer.getDy(), this.shadowLayer.getColor());
      textPaintOutline.setShadowLayer(this.shadowLayer.getRadius(), this.shadowLayer.getDx(), this.shadowLayer.getDy(), this.shadowLayer.getColor());
   }

   /**
    * Dumps every field for debugging; size is printed under the label sizeAdd.
    */
   @Override
   public String toString() {
      return "\nTextSticker{" +
              "\nalignment=" + alignment +
              ",\n alpha=" + alpha +
              ",\n arcStartAngle=" + arcStartAngle +
              ",\n arcSweepAngle=" + arcSweepAngle +
              ",\n arcText=" + arcText +
              ",\n blurMask=" + blurMask +
              ",\n blurMaskRadius=" + blurMaskRadius +
              ",\n boldText=" + boldText +
              ",\n context=" + context +
              ",\n drawable=" + drawable +
              ",\n italicText=" + italicText +
              ",\n letterSpacingExtra=" + letterSpacingExtra +
              ",\n lineSpacingExtra=" + lineSpacingExtra +
              ",\n lineSpacingMultiplier=" + lineSpacingMultiplier +
              ",\n maxTextSizePixels=" + maxTextSizePixels +
              ",\n minTextSizePixels=" + minTextSizePixels +
              ",\n realBounds=" + realBounds +
              ",\n rectangleDrawable=" + rectangleDrawable +
              ",\n shadowLayer=" + shadowLayer +
              ",\n staticLayout=" + staticLayout +
              ",\n staticLayoutStroked=" + staticLayoutStroked +
              ",\n strikeThruText=" + strikeThruText +
              ",\n text='" + text + '\'' +
              ",\n textBorder=" + textBorder +
              ",\n textEmboss=" + textEmboss +
              ",\n textPaint=" + textPaint +
              ",\n textPaintOutline=" + textPaintOutline +
              ",\n textRect=" + textRect +
              ",\n textStroke=" + textStroke +
              ",\n underlineText=" + underlineText +
              ",\n checkClick=" + checkClick +
              ",\n sizeAdd=" + size +
              '}';
   }

   @Override
   public int getWidth() {
      return drawable.getIntrinsicWidth();
   }

   /**
    * With reSize false only the string is stored; with true the background becomes a new rectangle
    * sized to the text. Either way the StaticLayouts hold the old text until layoutText runs.
    */
   public TextSticker setText(String text, boolean reSize) {
      this.text = text;

      if (reSize)
         resizeForText(text);
      return this;
   }

   /**
    * Alignment is built into the layouts, so it shows only after the next layoutText.
    */
   public TextSticker setAlignment(Alignment alignment) {
      this.alignment = alignment;
      return this;
   }

   /**
    * Only sets the flag; it takes effect at the next setTypeface.
    */
   public void setBoldText(boolean boldText) {
      this.boldText = boldText;
   }

   /**
    * Sets the fill only. It also overrides alpha from setAlphaValue, and a shader, if set, still
    * takes precedence over this colour.
    */
   public TextSticker setColor(int color) {
      textPaint.setColor(color);
      return this;
   }

   public void setItalicText(boolean italicText) {
      this.italicText = italicText;
   }
}
