package app.reflect

import app.checklist.screen.AnsweredChecklistScreen
import app.checklist.screen.ChecklistScreen

/**
 * Fully qualified names of the checklist screen classes.
 */
internal object ClassNames {
    /**
     * canonicalName is a platform type, so a null here would throw when the object is first
     * accessed.
     */
    val firstClassName: String =
        ChecklistScreen::class.java.canonicalName

    val secondClassName: String =
        AnsweredChecklistScreen::class.java.canonicalName
}
