/*
 * Holds one fixed version code, compares and hashes versions by that code, and formats it as
 * dotted text from its three low bytes.
 */
package version

class Version : Comparable<Version> {
    // 2.2.0 packed as major, minor and patch bytes
    @JvmField
    val code = 131584

    override fun equals(other: Any?) = when (other) {
        is Version -> code == other.code
        else -> false
    }

    override fun compareTo(other: Version) = code - other.code

    override fun hashCode() = code

    override fun toString() = (code shr 16 and 0xFF).toString() + "." +
            (code shr 8 and 0xFF) + "." + (code shr 0 and 0xFF)

    companion object {
        @JvmField
        val DEFAULT = Version()
    }
}
