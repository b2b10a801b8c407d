package model

import java.io.Serializable
import java.util.Date

/**
 * What a chassis video capture returns (extra "extra_chassi_result"): the video and the two
 * frames cut from it, each with the time it was taken. A frame path is null when it could not be
 * extracted.
 */
data class VideoCaptureResult(
    val videoPath: String?,
    val videoTimestamp: Date,
    val firstImagePath: String?,
    val firstImageTimestamp: Date,
    val secondImagePath: String?,
    val secondImageTimestamp: Date
) : Serializable
