/*
 * Checks Parser.parse on MessageSwitchStatus: a JSON key mapped onto a differently named field,
 * fields declared in a superclass, and null for incomplete JSON.
 */
package com.obrodor.lib.serializable;

import com.obrodor.tob.beans.MessageSwitchStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ParserTest {

    @Test
    public void keyRenamesAFieldAndInheritedFieldsAreFilled() {
        MessageSwitchStatus status = Parser.parse(
                "{\"is_purpose_notice\":1,\"bootycalls_switch\":0,\"feedback_switch\":1,\"interview_switch\":1}",
                MessageSwitchStatus.class);
        // The text gives bootycalls_switch as 0, so the expected 1 must come from another key
        // mapped onto this field.
        assertEquals(1, status.bootycalls_switch);
        assertEquals(1, status.feedback_switch);
        assertEquals(1, status.interview_switch);
    }

    @Test
    public void malformedTextGivesNull() {
        // Truncated JSON yields null instead of an exception.
        assertNull(Parser.parse("{\"feedback_switch\":", MessageSwitchStatus.class));
    }
}
