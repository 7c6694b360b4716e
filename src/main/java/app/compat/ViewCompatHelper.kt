@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compat

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.o_2
import androidx.core.widget.q_2
import androidx.core.widget.r_2
import com.valtavik.jallalor.AbstractJallalorActivity
import com.valtavik.jallalor.JallalorActivity
import com.valtavik.jallalor.ctrl.GameCtrl
import com.jallalor.base.R
import continuations.ContextElement
import continuations.ExecutionContext
import continuations.Interceptor
import continuations.SeatCtrl
import coroutines.DialogCallback
import coroutines.SaveAction
import dialogs.DialogExtras
import dispatch.InterceptedContinuation
import fontfile.FontFileUtils
import fontinfo.ActivityCallback
import fontres.FontResourceEntry
import functions.MethodRuleTag
import listeners.BetHistoryAdapter
import parsing.NumberParser
import sources.DataSource
import sources.DataSourceWrapper
import storage.StatsExporter
import streams.StatsHandler
import strings.RandomProvider
import textmetrics.TextMetricsParams
import windowcompat.ViewCompatRegistry
import windowcompat.ViewInsetsCompat
import windowcompat.WindowControllerApi26
import windowcompat.WindowControllerApi30
import windowcompat.WindowControllerBase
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
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

abstract class ViewCompatHelper {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(value: Int)

    /**
     * Returns null when there is no temp file, when the copy fails, or when Typeface throws a
     * RuntimeException. The temp file is deleted on every path.
     */
    open fun createFromInputStream(context: Context, stream: InputStream): Typeface? {
        val file: File = FontFileUtils.getTempFile(context) ?: return null
        try {
            if (!FontFileUtils.copyToFile(file, stream)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    /**
     * Same contract as createFromInputStream, but the font bytes come from the resource id.
     */
    open fun createFromResourceFile(context: Context, resources: Resources, id: Int, path: String?, style: Int): Typeface? {
        val file: File = FontFileUtils.getTempFile(context) ?: return null
        try {
            if (!FontFileUtils.copyResourceToFile(file, resources, id)) {
                return null
            }
            return Typeface.createFromFile(file.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            file.delete()
        }
    }

    // Picks the font closest to the requested weight (bit 0: bold) and slant (bit 1: italic)
    open fun findBestFont(style: Int, fonts: Array<ActivityCallback>): ActivityCallback? {
        val targetWeight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: ActivityCallback? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight counts double and a slant mismatch adds only 1, so weight decides and slant
            // only breaks near ties. For a bold italic request, a plain 700 font scores 1 and an
            // italic 600 font scores 200.
            val score = abs(font.weight - targetWeight) * 2 + (if (font.italic == italic) 0 else 1)
            // The strict comparison keeps the first of several fonts with the same score. An empty
            // array returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun createFromFontFamily(context: Context, entry: FontResourceEntry, resources: Resources, style: Int): Typeface?

    abstract fun createFromFontInfo(context: Context, fonts: Array<ActivityCallback>, style: Int): Typeface?

    abstract fun matches(c: Char): Boolean

    companion object {

        @JvmStatic
        fun setFirstLineTopPadding(textView: TextView, topPadding: Int) {
            if (topPadding < 0) {
                throw IllegalArgumentException()
            }

            if (Build.VERSION.SDK_INT >= 28) {
                q_2.d(textView, topPadding)
            } else {
                // Below API 28 the first baseline sits at paddingTop + |ascent|. Setting
                // paddingTop to topPadding + ascent moves it to topPadding. Example: ascent -20
                // and topPadding 30 give paddingTop 10. Top is used instead of ascent when font
                // padding is included.
                val fm = textView.paint.fontMetricsInt
                val ascent = if (textView.includeFontPadding) fm.top else fm.ascent
                // If the request is not larger than the ascent, padding is left as it is, because
                // the top padding would have to be negative.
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

        @JvmStatic
        fun setLastLineBottomPadding(textView: TextView, bottomPadding: Int) {
            if (bottomPadding < 0) {
                throw IllegalArgumentException()
            }

            // This applies on every API level. Example: descent 5 and bottomPadding 12 give
            // paddingBottom 7. A request not larger than the descent leaves padding unchanged.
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

        @JvmStatic
        fun setStatusBarColor(window: Window, color: Int) {
            // Any failure is logged, and the status bar keeps its old color.
            try {
                window.statusBarColor = color
            } catch (t: Throwable) {
                Log.e("CompatibilityUtils", "Cannot set status bar color", t)
            }
        }

        @JvmStatic
        fun setTextAppearanceSafely(textView: TextView?, resId: Int) {
            if (textView != null) {
                try {
                    // Falls back to the two-argument overload when the one-argument call throws,
                    // for example on platforms that lack it.
                    textView.setTextAppearance(resId)
                } catch (t: Throwable) {
                    textView.setTextAppearance(textView.context, resId)
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(input: StatsHandler): ByteArray {
            val arrays = ArrayDeque<ByteArray>(20)
            // Integer.highestOneBit(0) is 0, so the first chunk is always 128 bytes. Chunks then
            // grow ×4 below 4096 and ×2 after that: 128, 512, 2048, 8192, 16384 and so on.
            var bufsize = min(8192, max(128, Integer.highestOneBit(0) * 2))
            // This caps the total at Int.MAX_VALUE - 8 bytes, which is the largest array length
            // the loop will try to build.
            val maxSize = Integer.MAX_VALUE - 8
            var totalRead = 0
            while (totalRead < maxSize) {
                // The last chunk is cut down to the room left under maxSize, so totalRead never
                // goes past it.
                val minBufSize = min(bufsize, maxSize - totalRead)
                val buf = ByteArray(minBufSize)
                arrays.add(buf)
                var bufOfs = 0
                while (bufOfs < minBufSize) {
                    val read = input.read(buf, bufOfs, minBufSize - bufOfs)
                    // At end of stream, totalRead is the exact length. The last chunk may be only
                    // partly filled, and concatChunks copies just the bytes that were read.
                    if (read == -1) return concatChunks(arrays, totalRead)
                    bufOfs += read
                    totalRead += read
                }
                // Grow the next chunk, saturating at the Int range
                val capacity = bufsize.toLong() * (if (bufsize < 4096) 4 else 2)
                bufsize = if (capacity > Int.MAX_VALUE.toLong()) {
                    Int.MAX_VALUE
                } else if (capacity < Int.MIN_VALUE.toLong()) {
                    Int.MIN_VALUE
                } else {
                    capacity.toInt()
                }
            }
            // Once maxSize bytes have been read, even one more byte means the input cannot fit in
            // an array.
            if (input.read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return concatChunks(arrays, maxSize)
        }

        @JvmStatic
        fun wrapActionModeCallback(
            callback: ActionMode.Callback?,
            textView: TextView
        ): ActionMode.Callback? {
            // Only API 26–27 wrap the callback. A null callback, or one that is already wrapped,
            // is returned unchanged so it is never wrapped twice.
            return if (Build.VERSION.SDK_INT in 26..27) {
                if (callback is r_2 || callback == null) {
                    callback
                } else {
                    r_2(callback, textView)
                }
            } else {
                callback
            }
        }

        @JvmStatic
        fun startCoroutine(
            block: MethodRuleTag,
            receiver: Any?,
            completion: SeatCtrl
        ): Any? {
            // An empty context uses the ContinuationImpl constructor that takes no explicit
            // context.
            val context: ExecutionContext = completion.context
            val completion2: BaseContinuationImpl
            if (context === EmptyCoroutineContext) {
                completion2 = createSimpleCoroutine(completion)
            } else {
                completion2 = createSimpleCoroutineWithContext(completion, context)
            }
            // The block gets the wrapper as its continuation, and its return value is passed
            // straight back to the caller.
            return block.invoke(receiver, completion2)
        }

        private fun createSimpleCoroutine(completion: SeatCtrl): BaseContinuationImpl =
            object : ContinuationImpl(completion) {
                // The wrapper adds no state. It rethrows a failure or hands the value on to
                // completion.
                override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
            }

        private fun createSimpleCoroutineWithContext(completion: SeatCtrl, context: ExecutionContext): BaseContinuationImpl =
            object : ContinuationImpl(completion, context) {
                override fun invokeSuspend(result: Result<Any?>): Any? = result.getOrThrow()
            }

        @JvmStatic
        fun updateWindowInsets(window: Window) {
            try {
                // Only API 35 and up are handled here. Below that, applyFullscreenFlags sets the
                // window flags instead.
                if (Build.VERSION.SDK_INT >= 35) {
                    val ctx = window.context
                    val sp = PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)
                    val fullscreen = sp.getBoolean("fullscreen", false)
                    if (fullscreen) {
                        val decorView = window.decorView
                        val dialog = DialogExtras(decorView)
                        val stateWrapper = if (Build.VERSION.SDK_INT >= 30) {
                            WindowControllerApi30(window, dialog)
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            WindowControllerApi26(window, dialog)
                        } else {
                            WindowControllerBase(window, dialog)
                        }
                        stateWrapper.enterFullscreen()
                    } else {
                        val rootView = window.decorView.rootView
                        val b4 = BetHistoryAdapter(4)
                        val animation = ViewCompatRegistry.viewMap
                        ViewInsetsCompat.setInsetsListener(rootView, b4)
                    }
                }
            } catch (e: Exception) {
                // Any exception is logged and swallowed, leaving the window as it was.
                Log.e("JallalorWindowUtils", "Error updating insets ", e)
            }
        }

        @JvmStatic
        fun wrapWithContext(source: DataSource): DataSourceWrapper {
            return DataSourceWrapper(source)
        }

        @JvmStatic
        fun checkArgumentObject(errorMessage: Any?, expression: Boolean) {
            if (!expression) {
                // A null errorMessage gives the message "null".
                throw IllegalArgumentException(errorMessage.toString())
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgumentFormatted(expression: Boolean, template: String, vararg args: Any?) {
            if (!expression) {
                throw IllegalArgumentException(RandomProvider.format(template, *args))
            }
        }

        @JvmStatic
        fun concatChunks(deque: ArrayDeque<ByteArray>, totalLen: Int): ByteArray {
            // An empty deque gives an empty array, whatever totalLen is.
            if (deque.isEmpty()) return ByteArray(0)
            val first = deque.remove()
            // A single chunk of exactly totalLen is returned as is, with no copy.
            if (first.size == totalLen) return first

            var remaining = totalLen - first.size
            // copyOf grows the first chunk to totalLen, and later chunks are copied in order.
            // Example: chunks of 128 and 512 with totalLen 300 take all 128 bytes, then 172 from
            // the second chunk.
            val copy = java.util.Arrays.copyOf(first, totalLen)
            // The deque must hold at least totalLen bytes in all. Otherwise remove() throws
            // NoSuchElementException.
            while (remaining > 0) {
                val buffer = deque.remove()
                val copyLen = minOf(remaining, buffer.size)
                System.arraycopy(buffer, 0, copy, totalLen - remaining, copyLen)
                remaining -= copyLen
            }
            return copy
        }

        @JvmStatic
        fun createCoroutine(
            block: MethodRuleTag,
            receiver: DialogCallback,
            completion: DialogCallback
        ): SeatCtrl {
            // A block that already extends BaseContinuationImpl builds its own coroutine through
            // create(). Other blocks are wrapped.
            return if (block !is BaseContinuationImpl) {
                val context: ExecutionContext = completion.context
                if (context === EmptyCoroutineContext) {
                    createCoroutineFromSuspendFunction(block, completion, receiver)
                } else {
                    createCoroutineFromSuspendFunctionWithContext(completion, context, block, receiver)
                }
            } else {
                block.create(receiver, completion)
            }
        }

        // First resumption runs the block, the second delivers its result
        private fun createCoroutineFromSuspendFunction(
            block: MethodRuleTag,
            completion: DialogCallback,
            receiver: DialogCallback
        ): SeatCtrl =
            object : ContinuationImpl(completion) {
                // State machine. Label 0 runs the block with this as its continuation. Label 1
                // passes the block's result on to completion. Any later resume throws.
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // getOrThrow rethrows a failure passed to the first resume, so the
                            // block never runs.
                            result.getOrThrow()
                            block.invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
            }

        private fun createCoroutineFromSuspendFunctionWithContext(
            completion: DialogCallback,
            context: ExecutionContext,
            block: MethodRuleTag,
            receiver: DialogCallback
        ): SeatCtrl =
            object : ContinuationImpl(completion, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            block.invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
            }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun newProviderInstance(c1: Class<*>, c2: Class<*>): Any? {
            return try {
                // asSubclass throws when c1 is not a subtype of c2, and c1 needs a public no-arg
                // constructor. Every failure is rethrown as ServiceConfigurationError with the
                // cause attached.
                c1.asSubclass(c2).getConstructor().newInstance()
            } catch (e: Exception) {
                val sb = StringBuilder()
                sb.append("Provider ")
                sb.append(c1.name)
                sb.append(" could not be instantiated.")
                throw ServiceConfigurationError(sb.toString(), e)
            }
        }

        @JvmStatic
        fun getColorCompat(context: Context, i: Int): Int {
            return try {
                // Falls back to Resources.getColor when Context.getColor throws.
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
                    // If display.getSize throws, this falls back to reflection. Each reflection
                    // failure gives its own negative size from -1 to -4, so callers must treat
                    // negative sizes as failure. Other exceptions propagate.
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

        @JvmStatic
        fun getDrawableCompat(context: Context, i: Int): Drawable? {
            return try {
                context.getDrawable(i)
            } catch (t: Throwable) {
                // Falls back to Resources.getDrawable when Context.getDrawable throws.
                context.resources.getDrawable(i)
            }
        }

        @JvmStatic
        fun mapErrorToStringRes(s: String): Int {
            val code = NumberParser.parseInt(s)
            return when (code) {
                // Codes 200 and 207 map to the same message, and any unlisted code maps to the
                // protocol error string.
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

        @JvmStatic
        fun getTextMetricsParams(textView: AppCompatTextView): TextMetricsParams {
            val result: TextMetricsParams
            if (Build.VERSION.SDK_INT >= 28) {
                result = TextMetricsParams(q_2.c(textView))
            } else {
                // The paint is copied, so later changes to the view's paint do not reach the
                // returned params.
                val textPaint = TextPaint(textView.paint)
                var direction: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
                val breakStrategy = o_2.a(textView)
                val hyphenationFrequency = o_2.d(textView)

                var rtlFromLocale = false
                // Password text is always measured left to right.
                if (textView.transformationMethod is PasswordTransformationMethod) {
                    direction = TextDirectionHeuristics.LTR
                } else {
                    if (Build.VERSION.SDK_INT >= 28 &&
                        (textView.inputType and android.text.InputType.TYPE_MASK_CLASS) == android.text.InputType.TYPE_CLASS_PHONE
                    ) {
                        val locales = androidx.core.widget.p_2.a(textView.textLocale)
                        val localeStr = q_2.b(locales)
                        // Phone input follows the direction of the locale's first digit
                        val directionality = java.lang.Character.getDirectionality(localeStr[0].codePointAt(0))
                        val isRtl = when (directionality) {
                            // Directionality values 1 and 2 are
                            // Character.DIRECTIONALITY_RIGHT_TO_LEFT and
                            // DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.
                            1.toByte(), 2.toByte() -> true
                            else -> false
                        }
                        direction = if (isRtl) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR
                    } else {
                        rtlFromLocale = textView.layoutDirection == 1
                        // Values 2 to 7 are the View.TEXT_DIRECTION_* constants. Value 6 keeps the
                        // initial FIRSTSTRONG_LTR. Any other value, including inherit, follows the
                        // layout direction, where 1 means RTL.
                        when (textView.textDirection) {
                            2 -> direction = TextDirectionHeuristics.ANYRTL_LTR
                            3 -> direction = TextDirectionHeuristics.LTR
                            4 -> direction = TextDirectionHeuristics.RTL
                            5 -> direction = TextDirectionHeuristics.LOCALE
                            6 -> {}
                            7 -> direction = TextDirectionHeuristics.FIRSTSTRONG_RTL
                            else -> direction = if (rtlFromLocale) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
                        }
                    }
                }
                result = TextMetricsParams(textPaint, direction, breakStrategy, hyphenationFrequency)
            }
            return result
        }

        @JvmStatic
        fun getSavedGameStatus(activity: JallalorActivity): Int {
            // -1 means there is no save or the check failed. The database path returns its stored
            // state, and the file path returns 99 when either save file exists.
            var result = -1
            try {
                if (activity.getBooleanPreference("shouldSaveInDB", true)) {
                    try {
                        val status = activity.getSaveDatabase()
                        result = status.getSavedGameState(false)
                    } finally {
                        // The save database is closed even when reading the state throws.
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

        @JvmStatic
        fun interceptContinuation(c_: SeatCtrl): SeatCtrl {
            // Anything that is not a ContinuationImpl is returned unchanged.
            val impl = c_ as? ContinuationImpl ?: return c_
            val existing = impl.intercepted
            // The interception result is cached on the continuation, so the interceptor is asked
            // only once.
            if (existing != null) return existing

            val key = impl.context.get(Interceptor.KEY) as ContextElement?
            val intercepted = if (key != null) {
                // A ClassCastException is thrown if the interceptor element is not a SaveAction.
                val disp = key as SaveAction
                InterceptedContinuation(disp, impl)
            } else {
                impl
            }
            impl.intercepted = intercepted
            return intercepted
        }

        @JvmStatic
        fun applyFullscreenFlags(window: Window?) {
            // This does nothing on API 35 and up, and for a null window.
            if (Build.VERSION.SDK_INT >= 35 || window == null) return

            val applicationContext = window.context!!.applicationContext!!
            val sp = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val fullscreen = sp.getBoolean("fullscreen", false)
            if (fullscreen) {
                // Each branch sets one flag and clears the opposite one, so the two flags are
                // never both set.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        @JvmStatic
        fun loadGameCtrl(activity: AbstractJallalorActivity, showError: Boolean): GameCtrl? {
            val startTime = System.currentTimeMillis()

            // error holds the shouldSaveInDB preference. When it is true the save is read from the
            // database, otherwise from a file.
            var error = activity.getBooleanPreference("shouldSaveInDB", true)
            var gameCtrl: GameCtrl? = null

            try {
                if (error) {
                    try {
                        val statsHandler = activity.getSaveDatabase()
                        val bytes = statsHandler.loadGameContext(false)
                        if (bytes != null) {
                            Log.d("BelGameCtrlUtils", "GameContext size : ${bytes.size}")
                            java.io.ByteArrayInputStream(bytes).use { bis ->
                                ObjectInputStream(bis).use { oos ->
                                    try {
                                        val obj = oos.readObject()
                                        // An object that is not a GameCtrl leaves the result null,
                                        // with no log and no toast.
                                        if (obj is GameCtrl) {
                                            gameCtrl = obj
                                        }
                                    } catch (e: Exception) {
                                        // A deserialization failure shows a toast only when
                                        // showError is set.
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
                        // The save database is closed even when reading throws.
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
                // Any other failure returns null without a toast. The finally block still logs the
                // timing.
                Log.e("BelGameCtrlUtils", "Could not load game context", e)
                gameCtrl = null
            } finally {
                val source = if (error) "DB" else "FILE"
                val elapsed = System.currentTimeMillis() - startTime
                Log.i("BelGameCtrlUtils", "LOADING GAME CONTEXT ($source) took... ${elapsed}ms")
            }

            return gameCtrl
        }

        @JvmStatic
        fun callViewMethod(view: View, methodName: String, paramTypes: Array<Class<*>>, args: Array<Any?>) {
            try {
                val viewClass: Class<*> = view.javaClass
                // getMethod finds only public methods, including inherited ones. Any failure is
                // logged as a warning and ignored.
                val method = viewClass.getMethod(methodName, *paramTypes)!!
                method.invoke(view, *args)
            } catch (e: Exception) {
                Log.w("ViewUtils", "Cannot call $methodName on $view", e)
            }
        }

        @JvmStatic
        fun saveGameContext(activity: AbstractJallalorActivity, output: ByteArrayOutputStream?, phase: Int, isChallenge: Boolean, restore: Boolean, inDb: Boolean) {
            val startTime = System.currentTimeMillis()

            try {
                // A null output writes nothing, but the timing is still logged.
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
                            try {
                                val statsHandler = activity.getSaveDatabase()
                                val bytes = output.toByteArray()
                                statsHandler.saveGameContext(phase, bytes, restore)
                            } finally {
                                activity.closeSaveDatabase()
                            }
                        }
                    } catch (e: Exception) {
                        // Save failures are logged and never rethrown to the caller.
                        Log.e("BelGameCtrlUtils", "Could not save game context", e)
                    }
                }
            } finally {
                val source = if (inDb) "DB" else "FILE"
                val elapsed = System.currentTimeMillis() - startTime
                Log.i("BelGameCtrlUtils", ">>> SAVING GAME CONTEXT ($source) took... ${elapsed}ms")
            }
        }

        @JvmStatic
        fun setBackgroundCompat(view: View?, drawable: Drawable?) {
            // A null view is ignored.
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
