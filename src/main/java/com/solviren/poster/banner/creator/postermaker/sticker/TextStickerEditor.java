/*
 * Applies one editing action at a time to the current sticker of a StickerView. The methods that
 * touch a sticker do nothing when the view holds no stickers, and show the view's non-text warning
 * when the current sticker is of the wrong type. Otherwise they change the sticker, run layoutText
 * when the change can alter text size or wrapping, then pass the sticker to updateSticker and
 * invalidate the view. Rectangle edits mutate the sticker's own RectangleDrawable and go through
 * applyRectangleDrawable. Shadow edits mutate the shared ShadowLayer and re-apply it.
 */
package com.solviren.poster.banner.creator.postermaker.sticker;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.view.View;

import com.solviren.poster.banner.creator.postermaker.R;

public class TextStickerEditor {
   /**
    * Re-installs the drawable even when it is the sticker's own object, because
    * setRectangleDrawable re-reads the background bounds and text area from its intrinsic size;
    * layoutText then refits the text to that area.
    */
   public static void applyRectangleDrawable(StickerView stickerView, RectangleDrawable
           rectangleDrawable) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setRectangleDrawable(rectangleDrawable);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Stores the arc state and still rebuilds the layouts, since draw centres even arc text using
    * the StaticLayout's height.
    */
   public static void setArcText(StickerView stickerView, boolean active, float arcStartAngle,
                                 float arcSweepAngle) {
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setArcText(active);
            ((TextSticker) imageSticker).setArcStartAngle(arcStartAngle);
            ((TextSticker) imageSticker).setArcSweepAngle(arcSweepAngle);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Keeps the colour in the sticker's field for saving and sets it on the rectangle in place.
    */
   public static void setBackgroundStrokeColor(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).backgroundStrokeColor = value;
            RectangleDrawable rectangleDrawable = ((TextSticker) imageSticker).getRectangleDrawable();
            rectangleDrawable.setStrokeColor(value);
            applyRectangleDrawable(stickerView, rectangleDrawable);
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Switches the view to a software layer first, even with no stickers, so that the mask filter
    * is rendered by the software pipeline. Style and radius are stored apart from the filter so
    * that toStickerCard can save them.
    */
   @SuppressLint("WrongConstant")
   public static void setBlurStyle(StickerView stickerView, BlurMaskFilter.Blur blurMask,
                                   int blurRadius) {

      stickerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();

         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setBlurMask(blurMask);
            ((TextSticker) imageSticker).setBlurMaskRadius(blurRadius);
            // A null style or a radius under 1 clears any mask filter.
            BlurMaskFilter blurMaskFilter = blurMask == null || blurRadius <= 0 ? null
                    : new BlurMaskFilter(blurRadius, blurMask);
            ((TextSticker) imageSticker).setMaskFilter(blurMaskFilter);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Clearing the stored blur style stops a reloaded card from rebuilding a blur, since the card
    * constructor needs both a style and a positive radius. The emboss settings are not stored on
    * the sticker, and null params remove any mask filter.
    */
   @SuppressLint("WrongConstant")
   public static void setEmbossStyle(StickerView stickerView, EmbossParams embossParams) {

      stickerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();

         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setBlurMask(null);
            EmbossMaskFilter filter = embossParams == null ? null
                    : new EmbossMaskFilter(embossParams.getDirection(), embossParams.getAmbient(),
                    embossParams.getSpecular(), embossParams.getBlurRadius());
            ((TextSticker) imageSticker).setMaskFilter(filter);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Changes the corner value on the sticker's own rectangle, then re-applies it so the bounds and
    * fitted text follow.
    */
   public static void setRectangleRadius(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            RectangleDrawable rectangleDrawable = ((TextSticker) imageSticker).getRectangleDrawable();
            rectangleDrawable.setRadius(value);
            applyRectangleDrawable(stickerView, rectangleDrawable);
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * applyRectangleDrawable re-reads the bounds from the drawable's intrinsic size after this
    * change and refits the text to them.
    */
   public static void setRectangleHeight(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            RectangleDrawable rectangleDrawable = ((TextSticker) imageSticker).getRectangleDrawable();
            rectangleDrawable.setHeight(value);
            applyRectangleDrawable(stickerView, rectangleDrawable);
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Handled like the height: the rectangle is changed in place and the text is refitted to the
    * bounds read back from it.
    */
   public static void setRectangleWidth(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            RectangleDrawable rectangleDrawable = ((TextSticker) imageSticker).getRectangleDrawable();
            rectangleDrawable.setWidth(value);
            applyRectangleDrawable(stickerView, rectangleDrawable);
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Changes the rectangle's border in place; hasRectangleBorder reports a border while its width
    * is above zero.
    */
   public static void setRectangleStroke(StickerView stickerView, int value) {
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            RectangleDrawable rectangleDrawable = ((TextSticker) imageSticker).getRectangleDrawable();
            rectangleDrawable.setStroke(value);
            applyRectangleDrawable(stickerView, rectangleDrawable);
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * A null bitmap falls back to the bundled tile resource; the bitmap repeats in both directions
    * across the glyphs.
    */
   public static void setShaderBitmap(StickerView stickerView, Bitmap bitmap) {

      if (bitmap == null)
         bitmap = BitmapFactory.decodeResource(stickerView.getContext().getResources(), R.drawable.cheetah_tile);

      setTextShader(stickerView, new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
   }

   /**
    * The sticker's own ShadowLayer is changed and passed back to setShadowLayer, because the
    * paints hold copies of its values rather than the object.
    */
   public static void setShadowDx(StickerView stickerView, int shadowDx) {

      if (stickerView.getStickerCount() > 0) {

         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {

            ShadowLayer shadowLayer = ((TextSticker) imageSticker).getShadowLayer();
            shadowLayer.setDx(shadowDx);

            ((TextSticker) imageSticker).setShadowLayer(shadowLayer);

            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Same round trip as setShadowDx, for the vertical offset.
    */
   public static void setShadowDy(StickerView stickerView, int shadowDy) {
      if (stickerView.getStickerCount() > 0) {

         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ShadowLayer shadowLayer = ((TextSticker) imageSticker).getShadowLayer();
            shadowLayer.setDy(shadowDy);
            ((TextSticker) imageSticker).setShadowLayer(shadowLayer);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Same round trip as setShadowDx, for the blur radius of the shadow.
    */
   public static void setShadowRadius(StickerView stickerView, int shadowRadius) {
      if (stickerView.getStickerCount() > 0) {

         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ShadowLayer shadowLayer = ((TextSticker) imageSticker).getShadowLayer();
            shadowLayer.setRadius(shadowRadius);
            ((TextSticker) imageSticker).setShadowLayer(shadowLayer);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Also accepts a DrawableSticker; alpha goes through Sticker.setAlpha, which for text reaches
    * both paints.
    */
   public static void setStickerAlpha(StickerView stickerView, int alpha) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker || imageSticker instanceof DrawableSticker) {
            imageSticker.setAlpha(alpha);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Alignment is built into the StaticLayouts, so layoutText must rebuild them.
    */
   public static void setTextAlignment(StickerView stickerView, Alignment alignment) {
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setAlignment(alignment);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Keeps the colour in the sticker's field for saving and sets it on the rectangle in place
    * before re-applying it.
    */
   public static void setTextBackgroundColor(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).backgroundColor = value;
            RectangleDrawable rectangleDrawable = ((TextSticker) imageSticker).getRectangleDrawable();
            rectangleDrawable.setBackgroundColor(value);
            applyRectangleDrawable(stickerView, rectangleDrawable);
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * The shader is cleared first because, while one is set, it colours the glyphs instead of the
    * paint colour; the colour field is kept for saving.
    */
   public static void setTextColor(StickerView stickerView, int textColor) {

      if (stickerView.getStickerCount() > 0) {

         Sticker imageSticker = stickerView.getCurrentSticker();

         if (imageSticker instanceof TextSticker) {

            ((TextSticker) imageSticker).color = textColor;

            ((TextSticker) imageSticker).setShader(null);
            ((TextSticker) imageSticker).setColor(textColor);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * The value is extra pixels between lines and the multiplier goes back to 1; passing 10 adds 10
    * px to each line's spacing before the text is refitted.
    */
   public static void setTextLineSpacing(StickerView stickerView, float spacing) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setLineSpacing(spacing, 1f);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * No layoutText is needed: a shader changes only how the glyphs are filled, not their size.
    */
   public static void setTextShader(StickerView stickerView, Shader shader) {
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setShader(shader);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Stores the colour for saving, then updates the shared ShadowLayer and re-applies it so both
    * paints receive the new colour.
    */
   public static void setTextShadowColor(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).textShadowColor = value;
            ShadowLayer shadowLayer = ((TextSticker) imageSticker).getShadowLayer();
            shadowLayer.setColor(value);
            ((TextSticker) imageSticker).setShadowLayer(shadowLayer);
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Divides by 100 to get ems: 50 gives 0.5 em, which at a 60 px size adds about 30 px per
    * character. layoutText refits because wider text may wrap or shrink.
    */
   public static void setTextSpacing(StickerView stickerView, float spacing) {

      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setLetterSpacingExtra(spacing / 100);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Takes the stroke colour from the sticker's stored field rather than from the outline paint.
    */
   public static void setTextStrokeWidth(StickerView stickerView, float value) {
      if (stickerView.getStickerCount() > 0) {
         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setStroke(((TextSticker) imageSticker).strokeColor, value);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * Keeps the current outline width and records the colour in the field that setTextStrokeWidth
    * reads.
    */
   public static void setTextStrokeColor(StickerView stickerView, int value) {

      if (stickerView.getStickerCount() > 0) {

         Sticker imageSticker = stickerView.getCurrentSticker();

         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setStroke(value, ((TextSticker) imageSticker).getStrokeWidth());
            ((TextSticker) imageSticker).layoutText();
            ((TextSticker) imageSticker).strokeColor = value;
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }

   /**
    * A new face changes glyph widths, so layoutText refits and rewraps; the bold and italic flags
    * in force at this call choose the style.
    */
   public static void setTextTypeface(StickerView stickerView, Typeface typeface) {

      if (stickerView.getStickerCount() > 0) {

         Sticker imageSticker = stickerView.getCurrentSticker();
         if (imageSticker instanceof TextSticker) {
            ((TextSticker) imageSticker).setTypeface(typeface);
            ((TextSticker) imageSticker).layoutText();
            stickerView.updateSticker(imageSticker);
            stickerView.invalidate();
         } else {
            stickerView.showNonTextWarning();
         }
      }
   }
}
