package com.santalu.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import mask.MaskChars
import mask.MaskStyleable

class MaskEditText(
    context: Context, attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    // flag for updating text programmatically.
    private var updating = false

    var mask: String? = null
        set(value) {
            field = value
            // Reformats the current text whenever the mask changes, including when it is read from
            // XML attributes.
            applyMask(text)
        }

    init {
        readAttributes(context, attrs)
    }

    // gives the new selection position according to the cursor position
    private fun findMaskPosition(start: Int, end: Int): Int {
        mask?.let { mask ->
            for (i in start until end) {
                val maskChar = mask[i]
                val char = text!![i]
                if (MaskChars.isMask(maskChar) && char.isLetterOrDigit()) {
                    return i + 1
                }
            }
        }
        return start + 1
    }

    private fun applyMask(text: CharSequence?) {
        text?.let {
            if (text.isEmpty()) return
        } ?: return

        val mask = this.mask
        mask?.let {
            if (mask.isEmpty()) return
        } ?: return

        // Set before setText so the onTextChanged call it triggers returns early instead of
        // masking again recursively.
        updating = true
        var textIndex = 0
        val result = StringBuilder()
        val maxIndex = text.length
        // With a mask of three placeholders, a literal '-', then three placeholders, text "123456"
        // becomes "123-456". Stops when the text runs out, so trailing literals aren't added, and
        // text past the mask's end is dropped.
        for (i in mask.indices) {
            val maskChar = mask[i]
            if (textIndex >= maxIndex) break

            val char = text[textIndex]
            // if mask char is mask but char is not letter or digit than skip it
            if (MaskChars.isMask(maskChar)) {
                if (char.isLetterOrDigit()) {
                    result.append(char)
                    ++textIndex
                } else {
                    // Looks ahead for the next letter or digit; if none remains, nothing is added
                    // for this slot.
                    for (j in textIndex until maxIndex) {
                        val newChar = text[j]
                        if (newChar.isLetterOrDigit()) {
                            result.append(newChar).also { textIndex = j + 1 }
                            break
                        }
                    }
                }
            } else {
                // write available mask chars
                result.append(maskChar)
                // if mask char is next text char than skip it
                if (char == maskChar) ++textIndex
            }
        }

        setText(result)
        updating = false
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(it, MaskStyleable.attrs).apply {
                if (hasValue(MaskStyleable.mask)) {
                    mask = getString(MaskStyleable.mask)
                }
                // The TypedArray must be recycled once the mask value has been read.
                recycle()
            }
        }
    }

    private fun updateSelection(start: Int, before: Int, count: Int) {
        val text = text
        text?.let {
            if (text.isEmpty()) return
        } ?: return

        val max = text.length
        // Deleting (before > count) leaves the cursor where the deletion happened.
        val value = when {
            // not add new character return start automatically
            before > count -> start
            // if something is pasted then go to end
            count > 1 || start >= max -> max
            // otherwise find new pos according to mask
            else -> findMaskPosition(start, max)
        }

        setSelection(value)
    }

    /**
     * Keeps the characters at placeholder positions of already masked text, so "123-456" gives
     * "123456". Returns null when the text or mask is empty or missing.
     */
    private fun unmask(text: CharSequence?): String? {
        // if text is empty return null
        text?.let {
            if (text.isEmpty()) return null
        } ?: return null

        // if mask is null or empty skip it
        val mask = this.mask
        mask?.let {
            if (mask.isEmpty()) return null
        } ?: return null

        val result = StringBuilder()
        var count = 0
        val textLength = text.length

        for (i in mask.indices) {
            val maskChar = mask[i]

            // add mask char to result on mask position
            if (count < textLength) {
                val char = text[count]
                if (MaskChars.isMask(maskChar)) {
                    result.append(char)
                }
            } else break

            count++
        }

        return result.toString()
    }

    val rawText: String?
        get() = unmask(text)

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        if (text.isNullOrEmpty() || updating) {
            return
        }

        // first write mask to text
        applyMask(text)
        // then update selection accordingly
        updateSelection(start, before, count)
    }
}
