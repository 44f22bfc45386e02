/*
 * Collects one style object per screen element; button styles are kept per ButtonType in an
 * EnumMap, the other groups in single fields. Every setter rejects null through requireNonNull, so
 * a group once set can be replaced but not cleared back to null. The stored objects are the
 * caller's own instances, so later changes to them show through the getters.
 */
package com.adyen.threeds2.customization;

import com.adyen.threeds2.exception.InvalidInputException;

import java.util.EnumMap;
import java.util.Map;

/**
 * The look of the challenge screens, given to the service at initialize. Each group left unset
 * (null) keeps the library's own style.
 */
public final class UiCustomization {

    /**
     * The buttons of the challenge screens.
     */
    public enum ButtonType {
        /**
         * Each constant keys at most one ButtonCustomization in the map below.
         */
        VERIFY, CONTINUE, NEXT, CANCEL, RESEND, OPEN_OOB_APP
    }

    /**
     * EnumMap holds one entry per type; the shown code only adds or replaces entries, never
     * removes them.
     */
    private final Map<ButtonType, ButtonCustomization> buttonCustomizations = new EnumMap<>(ButtonType.class);
    private ToolbarCustomization toolbarCustomization;
    private LabelCustomization labelCustomization;
    private TextBoxCustomization textBoxCustomization;
    private ScreenCustomization screenCustomization;
    private SelectionItemCustomization selectionItemCustomization;
    private ExpandableInfoCustomization expandableInfoCustomization;

    public ButtonCustomization getButtonCustomization(ButtonType buttonType) {
        // Returns null for a type never set, since the map starts empty.
        return buttonCustomizations.get(buttonType);
    }

    public void setButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType)
            throws InvalidInputException {
        // Both arguments are checked before put, buttonType first, so a null key never reaches
        // EnumMap, which would throw NullPointerException; setting the same type twice keeps only
        // the second object.
        buttonCustomizations.put(requireNonNull("buttonType", buttonType),
                requireNonNull("buttonCustomization", buttonCustomization));
    }

    public ToolbarCustomization getToolbarCustomization() {
        return toolbarCustomization;
    }

    public void setToolbarCustomization(ToolbarCustomization toolbarCustomization) throws InvalidInputException {
        // Null throws rather than clearing the field.
        this.toolbarCustomization = requireNonNull("toolbarCustomization", toolbarCustomization);
    }

    public LabelCustomization getLabelCustomization() {
        return labelCustomization;
    }

    public void setLabelCustomization(LabelCustomization labelCustomization) throws InvalidInputException {
        this.labelCustomization = requireNonNull("labelCustomization", labelCustomization);
    }

    public TextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    public void setTextBoxCustomization(TextBoxCustomization textBoxCustomization) throws InvalidInputException {
        this.textBoxCustomization = requireNonNull("textBoxCustomization", textBoxCustomization);
    }

    public ScreenCustomization getScreenCustomization() {
        return screenCustomization;
    }

    public void setScreenCustomization(ScreenCustomization screenCustomization) throws InvalidInputException {
        this.screenCustomization = requireNonNull("screenCustomization", screenCustomization);
    }

    public SelectionItemCustomization getSelectionItemCustomization() {
        return selectionItemCustomization;
    }

    public void setSelectionItemCustomization(SelectionItemCustomization selectionItemCustomization)
            throws InvalidInputException {
        this.selectionItemCustomization = requireNonNull("selectionItemCustomization", selectionItemCustomization);
    }

    public ExpandableInfoCustomization getExpandableInfoCustomization() {
        return expandableInfoCustomization;
    }

    public void setExpandableInfoCustomization(ExpandableInfoCustomization expandableInfoCustomization)
            throws InvalidInputException {
        this.expandableInfoCustomization = requireNonNull("expandableInfoCustomization", expandableInfoCustomization);
    }

    /**
     * Shared null check; the message names the argument, for example "toolbarCustomization must
     * not be null", and no cause is attached.
     */
    private static <T> T requireNonNull(String name, T value) throws InvalidInputException {
        if (value == null) {
            throw new InvalidInputException(name + " must not be null", null);
        }
        return value;
    }
}
