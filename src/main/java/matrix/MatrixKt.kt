package matrix

import math.MatrixOps

/**
 * Set a new identity matrix
 */
fun FloatArray.identity() = setIdentity()

/**
 * Sets a matrix to the identity matrix.
 */
fun FloatArray.setIdentity() = apply {
    checkSize()
    MatrixOps.setIdentity(this)
}

/**
 * Applies translation on a matrix.
 */
fun FloatArray.translate(
    x: Float = 0.0F, y: Float = 0.0F, z: Float = 0.0F
) = apply {
    checkSize()
    MatrixOps.translate(this, x, y, z)
}

/**
 * Applies scaling on a matrix.
 */
fun FloatArray.scale(
        x: Float = 1.0F, y: Float = 1.0F, z: Float = 1.0F
) = apply {
    checkSize()
    MatrixOps.scale(this, x, y, z)
}

/**
 * Only 4x4 matrices (16 floats) are accepted. Any other size throws before MatrixOps touches the
 * array.
 */
private fun FloatArray.checkSize() {
    if (size != 16) {
        throw RuntimeException("Need a 16 values matrix.")
    }
}
