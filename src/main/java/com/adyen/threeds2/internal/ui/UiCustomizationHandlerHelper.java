/*
 * Builds a lookup from each DividerView.Orientation ordinal to a small case number: HORIZONTAL
 * maps to 1 and VERTICAL maps to 2. A switch can then branch on these fixed numbers instead of on
 * ordinals directly. Each assignment sits in its own labeled block. A NoSuchFieldError for a
 * missing constant leaves that slot at 0 and skips only that block's counter update.
 */
package com.adyen.threeds2.internal.ui;

import com.adyen.threeds2.internal.ui.widget.DividerView;

/**
 * Ordinal lookup table for switches over {@link DividerView.Orientation}.
 */
final class UiCustomizationHandlerHelper {
    /**
     * Indexed by ordinal; a value of 0 means no case number was assigned for that constant.
     */
    static final int[] $SwitchMap$com$adyen$threeds2$internal$ui$widget$DividerView$Orientation;
    // Control-flow obfuscation state.
    private static int primaryState = 0;
    private static int secondaryState;

    static {
        secondaryState = 1;
        // Sized from values().length, so every ordinal of the enum is a valid index.
        $SwitchMap$com$adyen$threeds2$internal$ui$widget$DividerView$Orientation = new int[DividerView.Orientation.values().length];
        horizontal: {
            try {
                $SwitchMap$com$adyen$threeds2$internal$ui$widget$DividerView$Orientation[DividerView.Orientation.HORIZONTAL.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
                break horizontal;
            }
            int state = UiCustomizationHandlerHelper.primaryState;
            int inverted = state ^ ~115;
            // (state & 0x73) + (state | 0x73) equals state + 115; with primaryState 0 this stores
            // 115.
            int next = (state & 0x73) + (state ^ 0x73 | state & 0x73);
            secondaryState = next % 128;
            if (next % 2 == 0) {}
            int i = 2 % 2;
        }
        vertical: {
            try {
                $SwitchMap$com$adyen$threeds2$internal$ui$widget$DividerView$Orientation[DividerView.Orientation.VERTICAL.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
                break vertical;
            }
            int state = UiCustomizationHandlerHelper.primaryState;
            int negativeOffset = -103;
            int offset = -negativeOffset;
            int inverted = state ^ ~offset;
            int common = state & offset;
            int offsetAgain = -negativeOffset;
            int union = state ^ offsetAgain | state & offsetAgain;
            // With common = state & 103 and union = state | 103, this gives 2 * union minus (state
            // ^ 103), which is state + 103; from 0 it stores 103.
            int next = ((common | union) << 1) - (common ^ union);
            secondaryState = next % 128;
            if (next % 2 == 0) {}
        }
    }
}
