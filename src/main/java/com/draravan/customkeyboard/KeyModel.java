/*
 * Pairs a key's character code with its label, so shuffleKeys can move a digit's code and text
 * together.
 */
package com.draravan.customkeyboard;

public class KeyModel {
    private Integer code;
    private String label;

    public KeyModel(Integer code, String label) {
        this.code = code;
        this.label = label;
    }

    public Integer getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

}
