package com.garmin.health.processors

import com.garmin.fit.Fit
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener

/**
 * FIT Processing Utility, determines what kind of FIT file is being processed.
 *
 * @param idFunction called with the file type read from the file id message
 */
internal class FitTypeIdentificationListener(private val idFunction: (Short) -> Unit) : FileIdMesgListener {

    /**
     * A null message or a missing type field leaves idFunction uncalled, so no type is reported
     * for that message.
     */
    override fun onMesg(fileIdMesg: FileIdMesg?) {
        // field 0 of the file id message holds the file type
        fileIdMesg?.getFieldShortValue(FileIdMesg.TypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)?.let {
            idFunction(it)
        }
    }
}
