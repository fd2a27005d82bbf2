// Stand-in for br.com.sapereaude:MaskedEditText (not served by any registry here): an EditText with a mask such as "+998 (##) ###-##-##"; typing fills the '#' slots.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import qualavia.uz.R;

/**
 * Layout attributes (app: namespace): {@code mask} (the mask, required), {@code char_representation}
 * (the slot character, '#' by default), {@code allowed_chars} (characters that may be typed; any when absent).
 * The field shows the mask up to the last filled slot (empty when nothing is typed, so the hint shows).
 */
public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private char slot = '#';
    private String allowedChars;
    private int[] slots = new int[0];
    private final StringBuilder raw = new StringBuilder();
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String rep = a.getString(R.styleable.MaskedEditText_char_representation);
        if (rep != null && !rep.isEmpty()) {
            slot = rep.charAt(0);
        }
        allowedChars = a.getString(R.styleable.MaskedEditText_allowed_chars);
        String xmlMask = a.getString(R.styleable.MaskedEditText_mask);
        a.recycle();
        CharSequence initial = getText() == null ? "" : getText().toString();
        setMask(xmlMask == null ? "" : xmlMask);
        addTextChangedListener(new MaskWatcher());
        setText(initial);
    }

    private void setMask(String value) {
        mask = value;
        int n = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == slot) n++;
        }
        slots = new int[n];
        for (int i = 0, k = 0; i < value.length(); i++) {
            if (value.charAt(i) == slot) slots[k++] = i;
        }
    }

    /** Only the characters typed into the slots, without the mask. */
    public String getRawText() {
        return raw.toString();
    }

    /** Takes the raw characters (or an already masked text) and shows them in the mask. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mask == null) { // still inside the TextView constructor
            super.setText(text, type);
            return;
        }
        raw.setLength(0);
        insertRaw(0, unmask(text == null ? "" : text));
        formatting = true;
        try {
            super.setText(format(), type);
        } finally {
            formatting = false;
        }
        if (getText() != null && hasFocus()) {
            setSelection(getText().length());
        }
    }

    /** A text that already carries the mask's literals gives its slot characters; anything else is raw. */
    private CharSequence unmask(CharSequence text) {
        if (text.length() == 0 || text.length() > mask.length()) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char m = mask.charAt(i);
            if (m == slot) {
                out.append(text.charAt(i));
            } else if (text.charAt(i) != m) {
                return text;
            }
        }
        return out;
    }

    /** Inserts the allowed characters of text at raw position at, as far as there are free slots. */
    private int insertRaw(int at, CharSequence text) {
        int inserted = 0;
        for (int i = 0; i < text.length() && raw.length() < slots.length; i++) {
            char c = text.charAt(i);
            if (c == slot || (allowedChars != null && allowedChars.indexOf(c) < 0)) {
                continue;
            }
            raw.insert(at + inserted, c);
            inserted++;
        }
        return inserted;
    }

    private String format() {
        if (raw.length() == 0) {
            return "";
        }
        StringBuilder out = new StringBuilder(mask.substring(0, slots[raw.length() - 1] + 1));
        for (int k = 0; k < raw.length(); k++) {
            out.setCharAt(slots[k], raw.charAt(k));
        }
        return out.toString();
    }

    /** Number of slots before the display position. */
    private int rawIndex(int displayPos) {
        int k = 0;
        while (k < slots.length && slots[k] < displayPos) k++;
        return Math.min(k, raw.length());
    }

    /** Display position just after the k-th raw character. */
    private int displayIndex(int k) {
        if (k == 0) {
            return slots.length == 0 ? 0 : slots[0];
        }
        return slots[k - 1] + 1;
    }

    private class MaskWatcher implements TextWatcher {
        private int cursor = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (formatting) {
                return;
            }
            int from = rawIndex(start);
            int to = rawIndex(start + before);
            if (before > 0 && from == to && from > 0 && count == 0) {
                from--; // only mask literals were deleted: delete the character before them
            }
            raw.delete(from, to);
            cursor = from + insertRaw(from, s.subSequence(start, start + count));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting || cursor < 0) {
                return;
            }
            formatting = true;
            try {
                String shown = format();
                if (!shown.contentEquals(s)) {
                    s.replace(0, s.length(), shown);
                }
                setSelection(Math.min(displayIndex(cursor), s.length()));
            } finally {
                formatting = false;
                cursor = -1;
            }
        }
    }
}
