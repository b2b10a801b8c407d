/*
 * Runs each byCode lookup with codes its constants carry and with codes they don't, expecting null
 * rather than an exception for the latter.
 */
package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model2.AttachmentType;
import app.model2.FieldType;
import app.model2.SyncType;

/** The server's numeric codes (push payloads, checklist field types, photo kinds) map to the app's enums. */
@RunWith(RobolectricTestRunner.class)
public class ModelCodesTest {

    @Test
    public void serverCodesFindTheirConstantAndUnknownCodesFindNone() {
        assertEquals(SyncType.CHECKLIST_PUBLICADO, SyncType.byCode(10));
        assertEquals(SyncType.CLIENTES_EDITADOS, SyncType.byCode(16));
        assertNull(SyncType.byCode(0));

        assertEquals(FieldType.PERGUNTA, FieldType.byCode(0));
        assertEquals(FieldType.LISTA, FieldType.byCode(11));
        // Twelve, just past LISTA's code, must stay unmapped for this to pass.
        assertNull(FieldType.byCode(12));

        // Checks the code-6 constant through its title, the file name it carries.
        assertEquals("video.mp4", AttachmentType.byCode(6).getTitulo());
        assertNull(AttachmentType.byCode(0));
    }
}
