/*
 * Shows live validation feedback under one EditText by running a list of regex rules on every text
 * or focus change. Each rule supplies a valid or an invalid message for one argument slot of a
 * format string; validateInput fills the slots, formats the string, renders it as HTML and reports
 * whether every rule passed. Rules, format string, visibility policy and the id of the field to
 * watch come from XML attributes in init, or from the setters and observeOn. The view starts GONE,
 * turns VISIBLE once any rule fails, and is hidden again on valid input only when stayVisible is
 * false.
 */
package com.renvodex.android.te2.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.common.SimpleTextWatcher;
import com.renvodex.te2.core.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ValidationMessageView extends CustomTextView {
    /**
     * The one field currently driving validation; observeOn moves all listeners from the old field
     * to the new one.
     */
    private EditText monitoredEditText;

    private String messageFormatString;

    /**
     * Evaluated in list order; each rule's messageFormatIndex picks which format argument it
     * fills.
     */
    private List<ValidationMessageRule> ruleList = new ArrayList<>();

    private SimpleTextWatcher simpleTextWatcher;

    /**
     * Zero means no observeOn attribute was set; a non-zero id is resolved in onAttachedToWindow.
     */
    private int monitoredEditTextId = 0;
    /**
     * With the default true, the message stays on screen after input becomes valid so it can show
     * the valid texts.
     */
    private boolean stayVisible     = true;

    /**
     * This constructor reads no attributes, so there are no rules and no format string until the
     * setters are used, and validateInput reports valid.
     */
    public ValidationMessageView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public ValidationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ValidationMessageView);
        init(typedArray);
    }

    public ValidationMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ValidationMessageView, defStyleAttr, 0);
        init(typedArray);
    }

    /**
     * Call this method to determine which edit text this view should observe.
     * It monitors the edittext's text changes and focus changes, for realtime validation.
     * <p>
     * It also registers its text watcher and focuschange listeners on the provided editText!
     */
    public void observeOn(EditText editText) {
        // Detaching the old field stops it from updating this view; clearing its focus listener
        // also drops any listener that had been chained through the wrapper below.
        if (monitoredEditText != null && simpleTextWatcher != null) {
            monitoredEditText.removeTextChangedListener(simpleTextWatcher);
            monitoredEditText.setOnFocusChangeListener(null);
        }
        monitoredEditText = editText;
        simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateUI(s);
            }
        };
        monitoredEditText.addTextChangedListener(simpleTextWatcher);
        // The field's existing focus listener is captured and still called after the update; a
        // focus listener set on the field after observeOn replaces this wrapper and stops
        // focus-driven updates.
        final View.OnFocusChangeListener onFocusChangeListener = monitoredEditText.getOnFocusChangeListener();
        monitoredEditText.setOnFocusChangeListener((v, hasFocus) -> {

            // Focus changes revalidate the current text, so leaving an untouched but invalid field
            // also shows the message.
            updateUI(monitoredEditText.getText());

            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
    }

    private void init(TypedArray typedArray) {
        stayVisible = typedArray.getBoolean(R.styleable.ValidationMessageView_stayVisible, true);
        messageFormatString = typedArray.getString(R.styleable.ValidationMessageView_messageFormatString);
        monitoredEditTextId = typedArray.getResourceId(R.styleable.ValidationMessageView_observeOn, 0);

        // Rules are built before recycle because the TypedArray cannot be read afterwards.
        generateRulesFromArrays(typedArray);
        typedArray.recycle();

        setVisibility(GONE);
    }

    /**
     * On valid input with stayVisible true, visibility is left as it is, so a shown message is
     * never hidden.
     */
    private void updateUI(Editable s) {
        boolean valid = validateInput(s);
        if (!valid) {
            setVisibility(VISIBLE);
        } else if (!stayVisible) {
            setVisibility(GONE);
        }
    }

    /**
     * Builds the validation rules from the regex, valid message and invalid message array attributes.
     */
    private void generateRulesFromArrays(TypedArray typedArray) {
        int ruleRegexArrayResourceId = typedArray.getResourceId(R.styleable.ValidationMessageView_ruleRegexArray, 0);
        int ruleValidMessageArrayResourceId = typedArray.getResourceId(R.styleable.ValidationMessageView_ruleValidMessageArray, 0);
        int ruleInvalidMessageArrayResourceId = typedArray.getResourceId(R.styleable.ValidationMessageView_ruleInvalidMessageArray, 0);

        // All three array attributes are required; if any one is missing, no rules come from XML.
        if (ruleRegexArrayResourceId != 0 && ruleValidMessageArrayResourceId != 0 && ruleInvalidMessageArrayResourceId != 0) {
            String[] regexStringArray = getResources().getStringArray(ruleRegexArrayResourceId);
            String[] validMessageArray = getResources().getStringArray(ruleValidMessageArrayResourceId);
            String[] invalidMessageArray = getResources().getStringArray(ruleInvalidMessageArrayResourceId);

            if (regexStringArray != null && validMessageArray != null && invalidMessageArray != null) {
                // Rule i takes entry i of each array and fills format argument i; for example, two
                // regexes with two valid and two invalid messages make rules for arguments 0 and
                // 1, while unequal lengths log an error and add no rules.
                if (regexStringArray.length == validMessageArray.length && validMessageArray.length == invalidMessageArray.length) {
                    for (int i = 0; i < regexStringArray.length; i++) {
                        ruleList.add(new ValidationMessageRule(regexStringArray[i], validMessageArray[i], invalidMessageArray[i], i));
                    }
                } else {
                    Log.e(this.getClass().getName(),
                          getResources().getResourceName(ruleRegexArrayResourceId)
                              + " and "
                              + getResources().getResourceName(ruleValidMessageArrayResourceId)
                              + " and "
                              + getResources().getResourceName(ruleInvalidMessageArrayResourceId)
                              + " have to have the same number of entries");
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Looking up from the root view lets the watched field sit anywhere in the same hierarchy,
        // and the identity check avoids re-registering when the view is attached again.
        if (monitoredEditTextId > 0) {
            View v = getRootView().findViewById(monitoredEditTextId);

            if (v != null && v instanceof EditText && v != monitoredEditText) {
                observeOn((EditText) v);
            }
        }
    }

    private boolean validateInput(Editable s) {
        // Without a format string nothing is rendered and input counts as valid, whatever the
        // rules say.
        if (messageFormatString != null) {
            // Grows with null entries so that any format index can be set
            ArrayList<String> messageStrings = new ArrayList<String>() {
                @Override
                public String set(int pos, String value) {
                    // Setting index 2 on an empty list first adds nulls at 0, 1 and 2, then
                    // replaces index 2, so rule indexes need not be contiguous.
                    for (int i = size(); i <= pos; ++i) {
                        add(i, null);
                    }
                    return super.set(pos, value);
                }
            };
            boolean hasInvalid = (validateRules(s, ruleList, messageStrings) != 0);
            try {
                // Slots no rule filled are passed as null and %s prints them as "null"; a format
                // needing more arguments than the list holds throws, the error is logged, the
                // previous text stays, and the return value still reflects the rules.
                setText(Html.fromHtml(String.format(messageFormatString, (Object[]) messageStrings.toArray(new String[messageStrings.size()])), 0));
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage());
            }
            return !hasInvalid;
        }

        return true;
    }

    private int validateRules(Editable s, List<ValidationMessageRule> ruleList, List<String> messageStrings) {
        int invalidCount = 0;
        String message;
        if (ruleList != null) {
            for (ValidationMessageRule rule : ruleList) {
                // find() matches anywhere in the text, so a rule "[0-9]" passes for "abc1" unless
                // the regex is anchored.
                if (rule.getRegex().matcher(s).find()) {
                    message = rule.getValidMessage();
                } else {
                    message = rule.getInvalidMessage();
                    invalidCount += 1;
                }
                // Two rules with the same index write the same slot, and the later one in the list
                // wins.
                messageStrings.set(rule.getMessageFormatIndex(), message);
            }
        }
        return invalidCount;
    }

    public void setMessageFormatString(String messageFormatString) {
        this.messageFormatString = messageFormatString;
    }

    public void setMessageFormatString(int messageFormatStringResId) {
        this.messageFormatString = getContext().getString(messageFormatStringResId);
    }

    public String getMessageFormatString() {
        return messageFormatString;
    }

    public List<ValidationMessageRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<ValidationMessageRule> ruleList) {
        // Replaces the whole list; null is tolerated because validateRules checks for it.
        this.ruleList = ruleList;
    }

    public boolean isStayVisible() {
        return stayVisible;
    }

    public void setStayVisible(boolean stayVisible) {
        this.stayVisible = stayVisible;
    }

    /**
     * One rule: a compiled regex, the message for a match, the message for a miss and the format
     * argument it writes.
     */
    public static class ValidationMessageRule {

        private Pattern regex;
        private String  validMessage;
        private String  invalidMessage;
        private int     messageFormatIndex;

        public ValidationMessageRule(Pattern regex, String validMessage, String invalidMessage, int messageFormatIndex) {
            this.regex = regex;
            this.validMessage = validMessage;
            this.invalidMessage = invalidMessage;
            this.messageFormatIndex = messageFormatIndex;
        }

        public ValidationMessageRule(String regex, String validMessage, String invalidMessage, int messageFormatIndex) {
            // Pattern.compile throws PatternSyntaxException on a malformed regex, so a bad XML
            // regex array fails while the view is inflated.
            this(Pattern.compile(regex), validMessage, invalidMessage, messageFormatIndex);
        }

        public ValidationMessageRule(String regex, String message, int messageFormatIndex) {
            // Uses one message for both outcomes, so the text stays the same while the rule still
            // counts toward the invalid total.
            this(Pattern.compile(regex), message, message, messageFormatIndex);
        }

        public Pattern getRegex() {
            return regex;
        }

        public void setRegex(String stringRegex) {
            this.regex = Pattern.compile(stringRegex);
        }

        public String getValidMessage() {
            return validMessage;
        }

        public void setValidMessage(String validMessage) {
            this.validMessage = validMessage;
        }

        public String getInvalidMessage() {
            return invalidMessage;
        }

        public void setInvalidMessage(String invalidMessage) {
            this.invalidMessage = invalidMessage;
        }

        public int getMessageFormatIndex() {
            return messageFormatIndex;
        }

        public void setMessageFormatIndex(int messageFormatIndex) {
            this.messageFormatIndex = messageFormatIndex;
        }
    }
}
