/*
 * Callback that receives the code of the language the user picked.
 */
package app.listener;

public interface LanguageSelectListener {
    void onLanguageSelected(String code);
}
