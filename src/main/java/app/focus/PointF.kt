package app.focus

/**
 * Represents a point in a 2D plane with (x, y) coordinates.
 */
class PointF(
    val x: Float,
    val y: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointF) return false

        // compareTo rather than == makes NaN equal NaN and 0.0f differ from -0.0f, consistent with
        // hashCode.
        return !(x.compareTo(other.x) != 0 || y.compareTo(other.y) != 0)
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "PointF(x=$x, y=$y)"
    }
}
