/*
 * Shows a checklist of password rules beside a text field and redraws it as the user types.
 * Construction builds one ValidationRule per pair of regex and message string resources, using the
 * no-special-character arrays when the user module asks for them. On attach the view finds its
 * anchored EditText, renders once and adds a text watcher; on detach it removes that watcher. Each
 * render joins the intro message with every rule's checked or unchecked line and parses the result
 * as HTML.
 */
package com.renvodex.android.te2.user.view

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.Html.TagHandler
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView

import com.renvodex.android.te2.user.R
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.util.ResourceIDImageGetter
import com.renvodex.te2.core.common.SimpleTextWatcher

import java.util.regex.Pattern

class PasswordTooltipView : AppCompatTextView {

    companion object {
        /**
         * Custom tag name handled by the TagHandler in updateText; BR_TAG is its self-closing
         * form, placed before every rule line except the first.
         */
        private const val BR = "small_br"
        private const val BR_TAG = "<$BR/>"
        private const val IMAGE_HTML = "<img src='%s'/>"
    }

    private var message: String? = null
    private var imageGetter: Html.ImageGetter? = null
    private var validationRules: MutableList<ValidationRule>? = null
    /**
     * Id of the view whose text is validated; while it is NO_ID, updateText is never called and
     * the view renders no checklist.
     */
    private var anchoredViewId = View.NO_ID
    private var anchoredEditText: EditText? = null
    private var textWatcher: SimpleTextWatcher? = null

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.PasswordTooltipView).apply {
                try {
                    anchoredViewId = getResourceId(R.styleable.PasswordTooltipView_anchoredView, View.NO_ID)
                } finally {
                    recycle()
                }
            }
        }
        message = context.getString(R.string.te2_user_password_tooltip_message)
        imageGetter = ResourceIDImageGetter(context)
        validationRules = mutableListOf()
        val validator = context.resources
        // The img src carries the drawable's full resource name, which ResourceIDImageGetter
        // receives when the HTML is parsed.
        val checkedDrawable = resources.getResourceName(R.drawable.ic_checklist_checked_16)
        val uncheckedDrawable = resources.getResourceName(R.drawable.ic_checklist_unchecked_16)

        val regexes = if (UserModule.getInstance().isPasswordNoSpecialCharactersRequired) {
            validator.getStringArray(R.array.te2_user_password_tooltip_rules_regexes_no_special_character)
        } else {
            validator.getStringArray(R.array.te2_user_password_tooltip_rules_regexes)
        }
        val messages = if (UserModule.getInstance().isPasswordNoSpecialCharactersRequired) {
            validator.getStringArray(R.array.te2_user_password_tooltip_rules_messages_no_special_character)
        } else {
            validator.getStringArray(R.array.te2_user_password_tooltip_rules_messages)
        }
        // Only paired entries become rules, so 5 regexes and 4 messages give 4 rules. For i = 0 a
        // line is the img tag, three spaces and the message; from i = 1 on, the small_br tag comes
        // first, so there is no break before the first rule.
        for (i in 0 until Math.min(regexes.size, messages.size)) {
            validationRules!!.add(
                    ValidationRule(regexes[i],
                            String.format((if (i > 0) BR_TAG else "") + IMAGE_HTML, uncheckedDrawable) + "   " + messages[i],
                            String.format((if (i > 0) BR_TAG else "") + IMAGE_HTML, checkedDrawable) + "   " + messages[i]))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (anchoredViewId != View.NO_ID) {
            // The lookup covers only the parent's subtree, so the anchor must be a sibling or a
            // descendant of one; a missing view or a non-EditText leaves the tooltip unbound.
            val anchoredView = (parent as View).findViewById<View>(anchoredViewId)
            if (anchoredView != null && anchoredView is EditText) {
                // Rendering the current content first shows the checklist before any keystroke,
                // since the watcher fires only on later edits.
                updateText(anchoredView.text.toString())
                val watcher = object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable) {
                        updateText(s.toString())
                    }
                }
                anchoredView.addTextChangedListener(watcher)
                anchoredEditText = anchoredView
                textWatcher = watcher
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Dropping the watcher stops edits from updating a detached view, and a later reattach
        // adds a fresh watcher instead of a second one.
        textWatcher?.let { anchoredEditText?.removeTextChangedListener(it) }
        textWatcher = null
        anchoredEditText = null
        super.onDetachedFromWindow()
    }

    private fun updateText(input: String) {
        val msg = if (message != null) message else ""
        // Without an image getter the joined markup string is set as plain text, with no HTML
        // parsing.
        text = if (imageGetter != null) {
            // The custom small_br tag becomes a short, small-sized line break between rules.
            Html.fromHtml(msg + validate(input), imageGetter, TagHandler { opening, tag, output, _ ->
                if (tag == BR && opening) {
                    // Only the opening event appends, so each small_br tag yields one pair of
                    // newlines; the 6dp span over those two characters keeps the gap short.
                    output.append("\n\n")
                    output.setSpan(AbsoluteSizeSpan(6, true), output.length - 2,
                            output.length, 0)
                }
            })
        } else msg + validate(input)
    }

    private fun validate(input: String): String {
        return if (validationRules == null) {
            ""
        } else {
            val sb = StringBuilder()
            for (rule in validationRules!!) {
                sb.append(rule.validate(input))
            }
            sb.toString()
        }
    }

    /**
     * Setters only store values: new rules, getter or message show at the next updateText, and a
     * new anchor id is used at the next attach.
     */
    fun setValidationRules(validationRules: MutableList<ValidationRule>?) {
        this.validationRules = validationRules
    }

    fun setImageGetter(imageGetter: Html.ImageGetter?) {
        this.imageGetter = imageGetter
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun setAnchoredViewId(anchoredViewId: Int) {
        this.anchoredViewId = anchoredViewId
    }

    /**
     * The regex is compiled in the constructor and again on setRegex, so a malformed regex throws
     * at that point.
     */
    class ValidationRule(regex: String, private var invalidMessage: String, private var validMessage: String) {
        private var pattern: Pattern? = null

        init {
            setRegex(regex)
        }

        fun setRegex(regex: String) {
            pattern = Pattern.compile(regex)
        }

        fun setInvalidMessage(invalidMessage: String) {
            this.invalidMessage = invalidMessage
        }

        fun setValidMessage(validMessage: String) {
            this.validMessage = validMessage
        }

        fun validate(input: String): String {
            // matches() requires the whole input to fit the pattern, so a regex like .{8,} gives
            // validMessage for abcdefgh and invalidMessage for abc.
            return if (pattern!!.matcher(input).matches()) {
                validMessage
            } else invalidMessage
        }
    }
}
