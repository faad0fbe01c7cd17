/*
 * Classifies a face count as none, exactly one usable face, or two or more.
 */
package io.te2.tickets

enum class DetectedFace{
    NO_FACE,
    GOOD_FACE,
    TWO_OR_MORE_FACES
}
