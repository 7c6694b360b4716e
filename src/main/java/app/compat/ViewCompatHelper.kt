/*
 * Static helpers that wrap platform calls which differ between Android versions, and that load and
 * save a serialized game state. Most view and resource helpers try the current API first and fall
 * back to an older call or to reflection when it throws, logging instead of rethrowing. The window
 * helpers split by version: below SDK 35 applyFullscreenFlags sets window flags, and from 35
 * updateWindowInsets shows or hides the system bars, both driven by the "fullscreen" preference.
 * The game-state helpers pick between the activity's save database and files through
 * StatsExporter, and close the database in a finally block after each use.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.codec.JallalorCodec
import com.valtavik.jallalor.AbstractJallalorActivity
import com.valtavik.jallalor.JallalorActivity
import com.valtavik.jallalor.ctrl.GameCtrl
import com.jallalor.base.R
import storage.StatsExporter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayDeque
import java.util.ServiceConfigurationError
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

abstract class ViewCompatHelper {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(value: Int)

    abstract fun matches(c: Char): Boolean

    companion object {
        // Other names that callers use for members of this class.
        @JvmStatic
        fun getColor(context: Context, i: Int): Int = getColorCompat(context, i)

        @JvmStatic
        fun getDrawable(context: Context, i: Int): Drawable? = getDrawableCompat(context, i)

        @JvmStatic
        fun setBackground(view: View?, drawable: Drawable?) = setBackgroundCompat(view, drawable)


        /**
         * Makes the first baseline sit topPadding pixels below the top of the view. From SDK 28
         * the platform does this directly; below it the top padding is derived from the font
         * metrics, where ascent is negative. For example, topPadding 40 with ascent -30 gives a
         * top padding of 10. If topPadding is not larger than the ascent's size, the padding is
         * left unchanged.
         */
        @JvmStatic
        fun setFirstLineTopPadding(textView: TextView, topPadding: Int) {
            if (topPadding < 0) {
                throw IllegalArgumentException()
            }

            if (Build.VERSION.SDK_INT >= 28) {
                textView.setFirstBaselineToTopHeight(topPadding)
            } else {
                val fm = textView.paint.fontMetricsInt
                val ascent = if (textView.includeFontPadding) fm.top else fm.ascent
                if (topPadding > abs(ascent)) {
                    textView.setPadding(
                        textView.paddingLeft,
                        topPadding + ascent,
                        textView.paddingRight,
                        textView.paddingBottom
                    )
                }
            }
        }

        /**
         * Works the same way for the bottom on every SDK level: descent is positive, so
         * bottomPadding 20 with descent 8 gives a bottom padding of 12. With includeFontPadding
         * set, the larger bottom metric is used instead of descent.
         */
        @JvmStatic
        fun setLastLineBottomPadding(textView: TextView, bottomPadding: Int) {
            if (bottomPadding < 0) {
                throw IllegalArgumentException()
            }

            val fm = textView.paint.fontMetricsInt
            val descent = if (textView.includeFontPadding) fm.bottom else fm.descent
            if (bottomPadding > abs(descent)) {
                textView.setPadding(
                    textView.paddingLeft,
                    textView.paddingTop,
                    textView.paddingRight,
                    bottomPadding - descent
                )
            }
        }

        /**
         * Any failure is logged and swallowed, so callers never see an exception from this method.
         */
        @JvmStatic
        fun setStatusBarColor(window: Window, color: Int) {
            try {
                window.statusBarColor = color
            } catch (t: Throwable) {
                Log.e("CompatibilityUtils", "Cannot set status bar color", t)
            }
        }

        /**
         * A null view is ignored. If the one-argument setTextAppearance throws, the older overload
         * that takes a Context is tried instead.
         */
        @JvmStatic
        fun setTextAppearanceSafely(textView: TextView?, resId: Int) {
            if (textView != null) {
                try {
                    textView.setTextAppearance(resId)
                } catch (t: Throwable) {
                    textView.setTextAppearance(textView.context, resId)
                }
            }
        }

        /**
         * Only acts from SDK 35, where applyFullscreenFlags returns at once. In fullscreen mode
         * the bars are hidden and can be revealed briefly by a swipe. Any exception is logged, not
         * thrown.
         */
        @JvmStatic
        fun updateWindowInsets(window: Window) {
            try {
                if (Build.VERSION.SDK_INT >= 35) {
                    val ctx = window.context
                    val sp = PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
                    val fullscreen = sp.getBoolean("fullscreen", false)
                    val controller = WindowCompat.getInsetsController(window, window.decorView)
                    if (fullscreen) {
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        controller.hide(WindowInsetsCompat.Type.systemBars())
                    } else {
                        controller.show(WindowInsetsCompat.Type.systemBars())
                    }
                }
            } catch (e: Exception) {
                Log.e("JallalorWindowUtils", "Error updating insets ", e)
            }
        }

        /**
         * The message is built with toString, so a null errorMessage becomes the text "null".
         */
        @JvmStatic
        fun checkArgumentObject(errorMessage: Any?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Joins chunks from the front of the deque into one array of totalLen bytes, removing each
         * chunk it uses. Example: chunks of 3 and 4 bytes with totalLen 5 copy the first chunk
         * into a 5-byte array, then 2 bytes of the second at offset 3. Chunks after the ones
         * needed stay in the deque. If the deque runs out first, remove throws
         * NoSuchElementException.
         */
        @JvmStatic
        fun concatChunks(deque: ArrayDeque<ByteArray>, totalLen: Int): ByteArray {
            if (deque.isEmpty()) return ByteArray(0)
            val first = deque.remove()
            // When the first chunk already has the full length, the same array is returned without
            // copying.
            if (first.size == totalLen) return first

            var remaining = totalLen - first.size
            val copy = java.util.Arrays.copyOf(first, totalLen)
            while (remaining > 0) {
                val buffer = deque.remove()
                val copyLen = minOf(remaining, buffer.size)
                System.arraycopy(buffer, 0, copy, totalLen - remaining, copyLen)
                remaining -= copyLen
            }
            return copy
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun newProviderInstance(c1: Class<*>, c2: Class<*>): Any? {
            return try {
                c1.asSubclass(c2).getConstructor().newInstance()
            } catch (e: Exception) {
                val sb = StringBuilder()
                sb.append("Provider ")
                sb.append(c1.name)
                sb.append(" could not be instantiated.")
                throw ServiceConfigurationError(sb.toString(), e)
            }
        }

        /**
         * If the Context method throws, this falls back to the one-argument Resources.getColor.
         */
        @JvmStatic
        fun getColorCompat(context: Context, i: Int): Int {
            return try {
                context.getColor(i)
            } catch (t: Throwable) {
                context.resources.getColor(i)
            }
        }

        @Suppress("RedundantSuppression")
        @JvmStatic
        fun getDisplaySize(display: Display): Point {
            return try {
                val point = Point(0, 0)
                display.getSize(point)
                point
            } catch (t: Throwable) {
                try {
                    val width = Display::class.java.getMethod("getWidth")
                    val height = Display::class.java.getMethod("getHeight")
                    Point(
                        width.invoke(display) as Int,
                        height.invoke(display) as Int
                    )
                } catch (e: NoSuchMethodException) {
                    Point(-1, -1)
                } catch (e: IllegalArgumentException) {
                    Point(-2, -2)
                } catch (e: IllegalAccessException) {
                    Point(-3, -3)
                } catch (e: InvocationTargetException) {
                    Point(-4, -4)
                }
            }
        }

        /**
         * Same fallback pattern as getColorCompat, using Resources.getDrawable.
         */
        @JvmStatic
        fun getDrawableCompat(context: Context, i: Int): Drawable? {
            return try {
                context.getDrawable(i)
            } catch (t: Throwable) {
                context.resources.getDrawable(i)
            }
        }

        @JvmStatic
        fun mapErrorToStringRes(s: String): Int {
            // s is the server's whole reply line; its RESULT field holds the code.
            val code = JallalorCodec.parseResultCode(s)
            // Each code maps to a string resource; for example, 205 gives NetworkNoAvailableSlot.
            // Both 200 and 207 give NetworkNotConnectedToGame, and any unlisted code, including
            // one the parser cannot read, gives NetworkProtocolError.
            return when (code) {
                200 -> R.string.NetworkNotConnectedToGame
                201 -> R.string.NetworkGameDoesNotExists
                102 -> R.string.NetworkInvalidSession
                204 -> R.string.NetworkGameAlreadyStarted
                205 -> R.string.NetworkNoAvailableSlot
                206 -> R.string.NetworkInvalidPassword
                207 -> R.string.NetworkNotConnectedToGame
                208 -> R.string.NetworkInvalidPosition
                209 -> R.string.NetworkAlreadyConnectedToGame
                213 -> R.string.NetworkCannotSetReady
                214 -> R.string.NetworkCanOnlyChangeTeammateConfig
                215 -> R.string.NetworkCanOnlyChangeBotConfig
                216 -> R.string.NetworkBannedFromGame
                else -> R.string.NetworkProtocolError
            }
        }

        /**
         * The "shouldSaveInDB" preference chooses the source. The database path returns whatever
         * getSavedGameState reports. The file path returns 99 when either jallalor.sav or
         * jallalorRestore.sav exists, and -1 otherwise. Any exception also gives -1.
         */
        @JvmStatic
        fun getSavedGameStatus(activity: JallalorActivity): Int {
            var result = -1
            try {
                if (activity.getBooleanPreference("shouldSaveInDB", true)) {
                    try {
                        val status = activity.getSaveDatabase()
                        result = status.getSavedGameState(false)
                    } finally {
                        activity.closeSaveDatabase()
                    }
                } else {
                    val context = activity.applicationContext!!
                    val cacheFile = context.getFileStreamPath("jallalor.sav")
                    val restoreFile = context.getFileStreamPath("jallalorRestore.sav")
                    result = if (cacheFile.exists() || restoreFile.exists()) 99 else -1
                }
            } catch (e: Exception) {
                Log.e("BelGameCtrlUtils", "Could not check saved game context", e)
                result = -1
            }
            return result
        }

        /**
         * Works only below SDK 35, where updateWindowInsets does nothing. One of the two flags is
         * added and the other cleared, so the window never has both set.
         */
        @JvmStatic
        fun applyFullscreenFlags(window: Window?) {
            if (Build.VERSION.SDK_INT >= 35 || window == null) return

            val applicationContext = window.context!!.applicationContext!!
            val sp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val fullscreen = sp.getBoolean("fullscreen", false)
            if (fullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        /**
         * Restores a GameCtrl from the database or from StatsExporter, depending on the
         * "shouldSaveInDB" preference held in error. The result is null when nothing is stored,
         * when the stored object is not a GameCtrl, or when loading fails. With showError, a
         * centered toast reports a failed read. The time taken is logged in every case.
         */
        @JvmStatic
        fun loadGameCtrl(activity: AbstractJallalorActivity, showError: Boolean): GameCtrl? {
            val startTime = System.currentTimeMillis()

            var error = activity.getBooleanPreference("shouldSaveInDB", true)
            var gameCtrl: GameCtrl? = null

            try {
                if (error) {
                    try {
                        val statsHandler = activity.getSaveDatabase()
                        val bytes = statsHandler.loadGameContext(false)
                        if (bytes != null) {
                            Log.d("BelGameCtrlUtils", "GameContext size : ${bytes.size}")
                            // The bytes are Java-serialized. A failure in readObject is handled
                            // inside, so only stream or database errors reach the outer catch.
                            java.io.ByteArrayInputStream(bytes).use { bis ->
                                ObjectInputStream(bis).use { oos ->
                                    try {
                                        val obj = oos.readObject()
                                        if (obj is GameCtrl) {
                                            gameCtrl = obj
                                        }
                                    } catch (e: Exception) {
                                        Log.e("BelGameCtrlUtils", "Cannot get serialized context", e)
                                        if (showError) {
                                            val toast = Toast.makeText(activity, R.string.cannotLoadGame, Toast.LENGTH_LONG)
                                            toast.setGravity(Gravity.CENTER, 0, 0)
                                            toast.show()
                                        }
                                    }
                                }
                                bis.reset()
                            }
                        }
                    } finally {
                        activity.closeSaveDatabase()
                    }
                } else {
                    val context = StatsExporter.readSavedGame(activity.applicationContext)
                    if (context == null && showError) {
                        Log.e("BelGameCtrlUtils", "Cannot get serialized context")
                        val toast = Toast.makeText(activity, R.string.cannotLoadGame, Toast.LENGTH_LONG)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    }
                    gameCtrl = context
                }
            } catch (e: Exception) {
                Log.e("BelGameCtrlUtils", "Could not load game context", e)
                gameCtrl = null
            } finally {
                val source = if (error) "DB" else "FILE"
                val elapsed = System.currentTimeMillis() - startTime
                Log.i("BelGameCtrlUtils", "LOADING GAME CONTEXT ($source) took... ${elapsed}ms")
            }

            return gameCtrl
        }

        /**
         * getMethod finds public methods only, including inherited ones. Any failure in lookup or
         * invocation is logged as a warning and not passed on.
         */
        @JvmStatic
        fun callViewMethod(view: View, methodName: String, paramTypes: Array<Class<*>>, args: Array<Any?>) {
            try {
                val viewClass: Class<*> = view.javaClass
                val method = viewClass.getMethod(methodName, *paramTypes)!!
                method.invoke(view, *args)
            } catch (e: Exception) {
                Log.w("ViewUtils", "Cannot call $methodName on $view", e)
            }
        }

        /**
         * Timing is logged even when output is null and nothing is written. Save errors are logged
         * and swallowed, so callers cannot tell whether the save succeeded.
         */
        @JvmStatic
        fun saveGameContext(activity: AbstractJallalorActivity, output: ByteArrayOutputStream?, phase: Int, isChallenge: Boolean, restore: Boolean, inDb: Boolean) {
            val startTime = System.currentTimeMillis()

            try {
                if (output != null) {
                    try {
                        // phase is used only for the database path. The file path writes
                        // jallalorRestore.sav with false, or jallalor.sav / jallalorChallenge.sav with
                        // true.
                        if (!inDb) {
                            if (restore) {
                                StatsExporter.writeSave(
                                    activity.applicationContext,
                                    output,
                                    "jallalorRestore.sav",
                                    false
                                )
                            } else {
                                StatsExporter.writeSave(
                                    activity.applicationContext,
                                    output,
                                    if (isChallenge) "jallalorChallenge.sav" else "jallalor.sav",
                                    true
                                )
                            }
                        } else {
                            // The database receives the whole buffer together with phase and the
                            // restore flag, and is closed even if the write throws.
                            try {
                                val statsHandler = activity.getSaveDatabase()
                                val bytes = output.toByteArray()
                                statsHandler.saveGameContext(phase, bytes, restore)
                            } finally {
                                activity.closeSaveDatabase()
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("BelGameCtrlUtils", "Could not save game context", e)
                    }
                }
            } finally {
                val source = if (inDb) "DB" else "FILE"
                val elapsed = System.currentTimeMillis() - startTime
                Log.i("BelGameCtrlUtils", ">>> SAVING GAME CONTEXT ($source) took... ${elapsed}ms")
            }
        }

        /**
         * A null view is ignored. If the background setter throws, it is retried through
         * reflection with setBackgroundDrawable.
         */
        @JvmStatic
        fun setBackgroundCompat(view: View?, drawable: Drawable?) {
            if (view == null) return
            try {
                view.background = drawable
            } catch (t: Throwable) {
                callViewMethod(view, "setBackgroundDrawable", arrayOf<Class<*>>(android.graphics.drawable.Drawable::class.java), arrayOf<Any?>(drawable))
            }
            callViewMethod(view, "setBackgroundDrawable", arrayOf<Class<*>>(android.graphics.drawable.Drawable::class.java), arrayOf<Any?>(drawable))
        }
    }
}
