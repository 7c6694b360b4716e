/*
 * Declares an abstract view provider with drag hooks, and gathers static helpers in its companion
 * that Java callers can reach directly. The card helpers convert between integer ids and Card
 * objects through CardPackage and drop any id it cannot resolve. The byte helpers compare array
 * ranges and check offset and count triples. loadScaledBitmap turns a drawable resource into a
 * bitmap, can rescale it, and keeps the result in the activity's bitmapCache. Other helpers bind a
 * preference listener, look up cursor columns with a quoted fallback, and walk a view's parent
 * chain.
 */
package jallalor.helpers

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.preference.ListPreference
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import com.valtavik.jallalor.AbstractJallalorActivity
import com.valtavik.jallalor.model.Card
import com.valtavik.jallalor.model.CardPackage
import androidx.core.content.ContextCompat
import app.settings.SettingChangeListener
import java.util.LinkedList

/**
 * Subclasses supply views by position and decide whether dragging is allowed; the drag start and
 * end hooks do nothing unless overridden.
 */
abstract class JallalorHelper {
    open fun onStartDrag() {}
    open fun onEndDrag() {}

    abstract fun getViewForPosition(position: Int): View
    abstract fun isDragEnabled(): Boolean

    companion object {
        @JvmField
        var lastCacheKeyId: Long = -1L

        @JvmField
        var loadedCount = 0

        @JvmStatic
        fun getCardsByIds(cardIds: IntArray?): ArrayList<Card> {
            // Ids that CardPackage cannot resolve are skipped, so the list can be shorter than the
            // input; a null array gives an empty list.
            val cards = ArrayList<Card>(8)
            if(cardIds != null) {
                for (cardId in cardIds) {
                    val card = CardPackage.getCardByIndex(cardId)
                    if (card != null) {
                        cards.add(card)
                    }
                }
            }
            return cards
        }

        @JvmStatic
        fun getCardIdOrNull(card: Card?): Int? {
            return card?.uniqueId
        }

        @JvmStatic
        fun getCardsByIdsLinked(cardIds: IntArray?): LinkedList<Card> {
            val cards = LinkedList<Card>()
            if(cardIds != null) {
                for (cardId in cardIds) {
                    val card = CardPackage.getCardByIndex(cardId)
                    if (card != null) {
                        cards.add(card)
                    }
                }
            }
            return cards
        }

        @JvmStatic
        fun toCardIds(cards: List<Card>?): IntArray {
            // This is the inverse of getCardsByIds and keeps the list order; null gives an empty
            // array rather than null.
            if (cards == null) return IntArray(0)
            val cardIds = IntArray(cards.size)
            for (index in cards.indices) {
                cardIds[index] = cards[index].uniqueId
            }
            return cardIds
        }

        @JvmStatic
        fun getCardById(cardId: Int?): Card? {
            // Id 0 is treated like null and never reaches CardPackage.
            return if (cardId == null || cardId == 0) null else CardPackage.getCardByIndex(cardId)
        }

        @JvmStatic
        fun regionMatches(thisOffset: Int, otherOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
            // There is no bounds check, so a range past either array's end throws; a byteCount of
            // 0 always matches.
            for (i in 0 until byteCount) {
                if (a[thisOffset + i] != b[otherOffset + i]) return false
            }
            return true
        }

        @JvmStatic
        fun bindPreferenceChangeListener(preference: ListPreference) {
            preference.onPreferenceChangeListener = SettingChangeListener(0, preference)
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // The infix `or` binds tighter than `<`, so this catches either value being negative.
            // Example: size=10, offset=4, byteCount=7 gives 10-4=6<7 and throws.
            if (offset or byteCount < 0L || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
            }
        }

        @JvmStatic
        fun loadScaledBitmap(context: Context, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap? {
            // The key combines the id with the requested size, so one resource cached at two sizes
            // gets two entries.
            val cacheKey = StringBuilder(30).apply {
                append(resId)
                append("_")
                append(reqWidth)
                append("_")
                append(reqHeight)
            }.toString()

            // Only an AbstractJallalorActivity has a cache; any other context decodes every time.
            val baseActivity = if(context is AbstractJallalorActivity) context else null
            val bitmapFromCache = baseActivity?.bitmapCache?.get(cacheKey) as Bitmap?
            if (bitmapFromCache != null && !bitmapFromCache.isRecycled) {
                return bitmapFromCache
            }

            val toBitmap: (Drawable) -> Bitmap? = { drawable ->
                if (drawable is BitmapDrawable) {
                    drawable.bitmap
                } else {
                    // Drawables that are not bitmap-backed are drawn onto a new ARGB_8888 bitmap
                    // at their intrinsic size.
                    val bmp = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bmp)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bmp
                }
            }

            // original bitmap
            var bitmap = toBitmap(ContextCompat.getDrawable(context, resId)!!)

            val isScaledRequired = reqWidth > 0 && reqHeight > 0
            if (isScaledRequired) {
                // First decode with inJustDecodeBounds=true to check dimensions
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeResource(context.resources, resId, options)

                // Sampling by 2 halves the source, and density scaling then multiplies by
                // 2*reqWidth/outWidth. Example: outWidth 400 and reqWidth 100 give 200, then
                // 200*200/400 = 100. Height keeps the aspect ratio, so reqHeight only enables
                // scaling and forms part of the key.
                val scaledOptions = BitmapFactory.Options().apply {
                    inScaled = true
                    inSampleSize = 2
                    inDensity = options.outWidth
                    inTargetDensity = 2.times(reqWidth)
                }
                bitmap = BitmapFactory.decodeResource(context.resources, resId, scaledOptions)
            }

            baseActivity?.bitmapCache?.apply {
                // An existing entry is not replaced, so the first bitmap stored for a key stays
                // cached.
                if (get(cacheKey) == null) put(cacheKey, bitmap)
            }
            return bitmap
        }

        @JvmStatic
        fun getColumnIndexCompat(cursor: Cursor, name: String): Int {
            // Tries the plain name first, then the backtick-quoted form; if neither exists,
            // getColumnIndexOrThrow throws IllegalArgumentException.
            return cursor.getColumnIndex(name)
                .takeIf { it >= 0 } ?: cursor.getColumnIndexOrThrow("`$name`")

        }

        @JvmStatic
        fun ascendToRootParent(inputConnection: InputConnection?, outAttrs: EditorInfo, blurViewContainer: TextView) {
            // Nothing happens without a connection or when a hint is already set.
            if (inputConnection == null || outAttrs.hintText != null) return
            // walks up to the outermost parent view; the result is not used
            var temp: ViewParent? = blurViewContainer.parent
            while (temp is View) {
                temp = temp.parent
            }
        }
    }

}
