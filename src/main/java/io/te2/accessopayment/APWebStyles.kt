/*
 * APWebStyles is built from the small data classes below, each grouping the ARGB colour ints for
 * one kind of control on the payment page.
 */
package io.te2.accessopayment

/**
 * The colours (ARGB ints) that the payment page is themed with, so that it matches the app.
 */
data class APWebStyles(
    val buttons: APButtonsStyle,
    val checkbox: APCheckboxStyles,
    val inputs: APInputStyles,
    val layout: APLayout,
    val widgetColor: Int,
    val radio: APRadioStyles
)

/**
 * Colours for one button kind: resting, hovered and its label text.
 */
data class APButtonColorStyles(val normal: Int, val hover: Int, val text: Int)

data class APButtonsStyle(
    val primary: APButtonColorStyles,
    val secondary: APButtonColorStyles,
    val error: APButtonColorStyles,
    val destructive: APButtonColorStyles
)

data class APCheckboxStyles(val checkedColor: Int, val uncheckedColor: Int, val borderColor: Int)

/**
 * Used by APInputStyles for both the error state and the focus state.
 */
data class APBackgroundBorderPair(val background: Int, val border: Int)

/**
 * The four colours of an input in its default state, placeholder text included.
 */
data class APDefaultInputStylesColors(val background: Int, val border: Int, val text: Int, val placeholder: Int)

data class APInputStyles(
    val labelDanger: Int,
    val error: APBackgroundBorderPair,
    val focus: APBackgroundBorderPair,
    val default: APDefaultInputStylesColors
)

data class APLayout(val pageColor: Int, val backgroundColor: Int, val headerColor: Int, val footerColor: Int)

data class APRadioStyles(val backgroundColor: Int, val defaultColor: Int, val borderColor: Int)
