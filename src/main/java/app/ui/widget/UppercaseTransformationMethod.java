/*
 * Text transformation that keeps the single-line behaviour of its parent and upper-cases the
 * result in the given locale. A null result passes through unchanged.
 */
package app.ui.widget;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class UppercaseTransformationMethod extends SingleLineTransformationMethod {
   /**
    * Upper-casing follows this locale's rules, which differ between languages.
    */
   public Locale locale;

   @Override
   public final CharSequence getTransformation(CharSequence source, View view) {
      CharSequence transformed = super.getTransformation(source, view);
      source = transformed;
      if (transformed != null) {
         source = transformed.toString().toUpperCase(this.locale);
      }

      return (CharSequence)source;
   }
}
