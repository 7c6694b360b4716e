package app.jallalor.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.reflect.Field;

import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.Color;
import com.valtavik.jallalor.model.Figure;
import com.valtavik.jallalor.view.NativelyCustomTextView;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import app.compat.ViewCompatHelper;
import fonts.FontManager;
import jallalor.helpers.JallalorHelper;
import app.jallalor.platform.OptionsUtils;
import app.util.ViewIds;

/**
 * JallalorUtils contains various methods to deal with graphic components
 */
public abstract class JallalorUtils {

	/**
	 * Card width to height in the ratio 140:201. The same pair is also the pixel size at or below
	 * which loadCardDrawable picks the "vlow_" images.
	 */
	public static final int[] cardAspectRatio = new int[] { 140,	201 };
	
	/**
	 * Remove all dialog listeners.
	 * @param dialog the dialog to clean
	 */
	public static void clearDialogListeners(DialogInterface dialog) {
		// Any Throwable is logged and swallowed, so a dialog in any state can be cleaned without
		// throwing from here.
		try {
			if (dialog instanceof Dialog) {
				((Dialog) dialog).setOnCancelListener(null);
				((Dialog) dialog).setOnDismissListener(null);
				
			}
			if (dialog instanceof AlertDialog) {
				final AlertDialog alertDialog = ((AlertDialog) dialog);
				// getButton returns null for a button the dialog never had, so each button is
				// checked before its listener is cleared.
				if (alertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
					alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(null);
				}
				if (alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
					alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(null);
				}
				if (alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
					alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(null);
				}
			}
			// Clears both the button click listeners and the dialog's own yes/no listener fields.
			if (dialog instanceof ConfirmDialog) {
				final ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
				View btn = confirmDialog.findViewById(ViewIds.neutralButton);
				btn.setOnClickListener(null);
				
				btn = confirmDialog.findViewById(ViewIds.noButton);
				btn.setOnClickListener(null);
				confirmDialog.noListener = null;
				
				btn = confirmDialog.findViewById(ViewIds.yesButton);
				btn.setOnClickListener(null);
				confirmDialog.yesListener = null;
			}
		} catch (Throwable e) {
			Log.e("ViewUtils","Cannot clean dialog listeners", e); //$NON-NLS-1$ //$NON-NLS-2$
			Log.e("Error", e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * Remove view from parent and clear its background to remove callback
	 * @param view view to detach
	 */
	public static void detachView(View view) {
		// A null view, or one without a parent, is left untouched. Failures are logged and
		// ignored.
		try {
			if (view != null && view.getParent() != null) {
				// The drawable callback is cleared before the background is dropped, so the
				// drawable no longer points back at the detached view.
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
					
					ViewCompatHelper.setBackgroundCompat(view, null);
				}
				((ViewGroup) view.getParent()).removeView(view);
			}
		} catch (Exception e) {
			Log.e("ViewUtils","Cannot clear view " + view, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Convert density independent pixel to pixel
	 * @param dp Density independent pixel
	 * @return pixel
	 */
	public static int dpToPx(int dp, Context context) {
		// Get display metrics from the current context.
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// Convert device independent pixels to pixels.
		return (int) (dp * metrics.density + 0.5f);
    }

	/**
	 * Decodes a resource downsampled by a power of two that keeps both sides above the request.
	 * For example, 1000x800 requested at 200x200 gives inSampleSize 2, which decodes to 500x400.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // This pass only fills outWidth and outHeight and allocates no pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // An image that already fits inside the request keeps inSampleSize 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / options.inSampleSize) > reqHeight
                    && (halfWidth / options.inSampleSize) > reqWidth) {
                options.inSampleSize *= 2;
            }
        }

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    // The second pass reuses the same options, so the computed sample size applies to the real
	    // decode.
	    return BitmapFactory.decodeResource(res, resId, options);
	}
	
	/**
	 * Get current card drawable
	 * @param context Current game context
	 * @param card card to get
	 * @param sized Flag indicating if the current view is a view where card must be retrieved depending of its size
	 * @param theme Card theme currently used for card
	 * @param viewWidth View width used as a hint
	 * @param viewHeight View height used as a hint
	 */
	public static int getCardDrawable(Context context, Card card, boolean sized, String theme, int viewWidth, int viewHeight) {
		final int drawable;
		// Sized views choose an image by size. Otherwise the theme name is resolved directly, and
		// the "_little" variant is allowed.
		if (sized) {
			// A zero height means there is no usable hint, so the card falls back to 50dp high.
			// For example, at density 2 that is 100 px high and 100*140/201 = 69 px wide.
			if (viewHeight == 0) {
				viewHeight = dpToPx(50, context);
				viewWidth = 0;
			}
			// A known height with a zero width takes its width from the card aspect ratio.
			if (viewWidth == 0) {
				viewWidth = viewHeight * cardAspectRatio[0] / cardAspectRatio[1];
			}
			drawable = loadCardDrawable(context, card, viewWidth, viewHeight);
				
		} else {
			drawable = findCardDrawable(card, theme, true);
		}
		return drawable;
	}
	
	/**
	 * The theme is stored as a string preference. The integer resource only supplies the default.
	 */
	public static String getCardTheme(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int defaultValue = 2;
		try {
			defaultValue = context.getResources().getInteger(R.integer.card_default_type);
			return prefs.getString("cardTheme_", String.valueOf(defaultValue)); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			return String.valueOf(defaultValue);
		}
	}

	/**
	 * Maps suit codes 0 to 5 to icons, with a separate icon set when coinche is true. Any other
	 * code gives -1. Keep this aligned with getSuitSymbol.
	 */
	public static int getSuitDrawable(final int suit, final boolean coinche) {
		int drawable;
		switch (suit) {
		case 1:
			drawable = coinche ? R.drawable.pique_coinch : R.drawable.pique;
			break;
		case 2:
			drawable = coinche ? R.drawable.coeur_coinch : R.drawable.coeur;
			break;
		case 3:
			drawable = coinche ? R.drawable.trefle_coinch : R.drawable.trefle;
			break;
		case 0:
			drawable = coinche ? R.drawable.carreau_coinch : R.drawable.carreau;
			break;
		case 4:
			drawable = coinche ? R.drawable.toutatout_coinch : R.drawable.toutatout;
			break;
		case 5:
			drawable = coinche ? R.drawable.sansatout_coinch : R.drawable.sansatout;
			break;
		default:
			drawable = -1;
			break;
		}
		return drawable;
	}
	
	/**
	 * Get static symbol associated to a given suit
	 * @param suit the suited to get symbol for
	 * @param context Context providing strings for localization (sort of NoTrump symbol)
	 * @return Associated symbol
	 */
	public static String getSuitSymbol(final int suit, final Context context) {
		final String symbol;
		// Codes 4 and 5 are localized strings. Codes outside 0 to 5 defer to Color.getSymbol.
		switch (suit) {
		case 1:
			symbol = "\u2660"; //$NON-NLS-1$
			break;
		case 2:
			symbol = "\u2665"; //$NON-NLS-1$
			break;
		case 3:
			symbol = "\u2663"; //$NON-NLS-1$
			break;
		case 0:
			symbol = "\u2666"; //$NON-NLS-1$
			break;
		case 4:
			symbol = context.getString(R.string.allTrump);
			break;

		case 5:
			symbol = context.getString(R.string.NoTrump);
			break;
		default:
			symbol = Color.getSymbol(suit);
			break;
		}
		return symbol;
	}

	/**
	 * Get Theme to use for dialog depending of the holo theme preference
	 * @param activity Activity used as a context
	 * @param forcefullsreen Flag indicating if we want to force fullscreen or not
	 * @return Themed resource ID
	 */
	public static int getDialogTheme(final Activity activity, final boolean forcefullsreen) {
		final int theme;
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		// Holo is used when the preference was never set.
		final boolean isInHolo = settings.getBoolean("holoTheme", true); //$NON-NLS-1$
		if (isInHolo) {
			theme = forcefullsreen ? android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen : android.R.style.Theme_Holo_Light_NoActionBar;
		} else {
			theme = forcefullsreen ? android.R.style.Theme_Light_NoTitleBar_Fullscreen : android.R.style.Theme_Light_NoTitleBar;
		}
		return theme;
	}
	
	/**
	 * Returns -1 for a null card or when no drawable field matches the built name. Only theme "2"
	 * chooses images by view size.
	 */
	public static int loadCardDrawable(Context context, Card card, int viewWidth, int viewHeight) {
		int drawable = -1;
		if (card != null) {
			final Figure figure = card.figure;
			final String cardtheme = JallalorUtils.getCardTheme(context);
			if (!"2".equals(cardtheme)) { //$NON-NLS-1$
				drawable = JallalorUtils.findCardDrawable(card, cardtheme, false);
			} else {
				final int[] cardDim = JallalorUtils.cardAspectRatio;
				
				// A missing size falls back to a card 200dp high, with the width derived from the
				// ratio.
				if (viewWidth == 0 || viewHeight == 0) {
					viewHeight = JallalorUtils.dpToPx(200, context);
					viewWidth = viewHeight * cardDim[0] / cardDim[1];
				}
				
	        	final StringBuilder builder = new StringBuilder(20);	// optim size for "vlow_card_club_queen_en"
	        	// "vlow_" is used only when both sides fit within 140x201 px. A single larger side
	        	// selects "low_".
	        	if (viewWidth <= cardDim[0] && viewHeight <= cardDim[1]) {
	        		builder.append("vlow_"); //$NON-NLS-1$
	        	} else {
	        		builder.append("low_"); //$NON-NLS-1$
	        	}
	        	builder.append("card_").append(Color.getName(card.color)).append("_").append(figure.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	        	
	        	final int type = figure.getType();
	        	// Figure types 1 to 3 take the "_en" variant when the language code is "en".
	        	if (type == 1 || type == 2 || type == 3) {
	        		if ("4".equals(cardtheme) || ("2".equals(cardtheme) && "en".equals(OptionsUtils.getLanguageCode()))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	        			builder.append("_en"); //$NON-NLS-1$
	        		}
	        	}
				
				try {
					// The name is resolved by reflection on R.drawable. A renamed or removed
					// drawable only logs here and leaves -1.
					final Field field = R.drawable.class.getField(builder.toString());
					drawable = field.getInt(null);
				} catch (Throwable e) {
					Log.e("DrawableUtils","Cannot get field : " + builder.toString() + " from class " + JallalorHelper.class.getName(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
		}
		return drawable;
	}
	
	/**
	 * Prefix rules: "-1" adds "old_", "1" adds "new_", and other themes add none. "_little" is
	 * appended only for theme "0" with allowTentative.
	 */
	public static int findCardDrawable(Card card, final String cardtheme, final boolean allowTentative) {
		int drawable = -1;
		if (card != null) {
			final StringBuilder builder = new StringBuilder(20); // optim size for "new_card_spade_queen"
			if ("-1".equals(cardtheme)) { //$NON-NLS-1$
				builder.append("old_"); //$NON-NLS-1$
			} else if ("1".equals(cardtheme)) { //$NON-NLS-1$
				builder.append("new_"); //$NON-NLS-1$
			}
			builder.append("card_").append(Color.getName(card.color)).append("_").append(card.figure.getName()); //$NON-NLS-1$ //$NON-NLS-2$
			if (allowTentative && "0".equals(cardtheme)) { //$NON-NLS-1$
				builder.append("_little"); //$NON-NLS-1$
			}
			try {
				final Field field = R.drawable.class.getField(builder.toString());
				drawable = field.getInt(null);
			} catch (Throwable e) {
				Log.e("DrawableUtils","Cannot get field : " + builder.toString() + " from class " + JallalorHelper.class.getName(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// Retries once as theme "0" without "_little". Theme "0" never retries, which ends
				// the recursion.
				if (!"0".equals(cardtheme)) {
					// retry with classic theme
					drawable = findCardDrawable(card, "0", false);
				}
			}
		}
		return drawable;
	}
	
	/**
	 * A null name or one not present in R.string gives -1.
	 */
	public static int getStringResourceId(String name) {
		if (name == null) {
			return -1;
		}
		try {
			final Field field = R.string.class.getField(name);
			return field.getInt(null);
		} catch (Throwable e) {
			Log.e("ViewUtils","Cannot get field : " + name, e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return -1;
	}
	
	public static void setViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
	
	public static void showToastNearView(final View view, final int strId) {
		final Toast toast = Toast.makeText(view.getContext(), strId, Toast.LENGTH_SHORT);
		// getLeft and getBottom are relative to the view's parent, so the toast lines up only when
		// the parent starts at the window origin.
		toast.setGravity(Gravity.TOP|Gravity.LEFT, view.getLeft(), view.getBottom());
		toast.show();
	}
	
    /**
     * The view must have a background.
     */
    public static void makeBackgroundOpaque(View view) {
		view.getBackground().setAlpha(255);
	}

    public static void applyCustomFont(Context context, NativelyCustomTextView textView) {
        String manufacturer = Build.MANUFACTURER;

        if (!manufacturer.toLowerCase().contains("samsung")
                && !manufacturer.toLowerCase().contains("xiaomi")
                && !manufacturer.toLowerCase().contains("doogee")) {
            manufacturer.toLowerCase().contains("acer");
        }

        // lazily create the font manager and load the font once
        synchronized (FontManager.class) {
            if (FontManager.instance == null) {
                FontManager.instance = new FontManager(0);
                try {
                    FontManager.typeface = Typeface.createFromAsset(context.getResources().getAssets(), "fonts/mplus-1c-bold.ttf"); //$NON-NLS-1$
                } catch (Exception e) {
                    Log.e("FontManager", "Cannot load font", e); //$NON-NLS-1$ //$NON-NLS-2$
                    final Throwable error = new Exception("Cannot load font mplus-1c-bold.ttf", e); //$NON-NLS-1$
                    Log.e("Error", error.getMessage(), error); //$NON-NLS-1$
                }
            }
        }
        final Typeface typeface = FontManager.typeface;
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

	// Other names that callers use for members of this class.
	public static int getCardImageId(Context context, Card card, int viewWidth, int viewHeight) {
		return getCardDrawable(context, card, true, null, viewWidth, viewHeight);
	}

	public static void setVisibility(View view, int visibility) {
		setViewVisibility(view, visibility);
	}
}
