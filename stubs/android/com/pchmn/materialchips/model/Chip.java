// Stand-in for MaterialChipsInput's com.pchmn.materialchips.model.Chip (pchmn/MaterialChipsInput 1.0.8): not served by any
// registry; only the members ValroZo calls.
package com.pchmn.materialchips.model;

/**
 * Holds no id or avatar, unlike the library Chip.
 */
public class Chip implements ChipInterface {
    private final String label;
    private final String info;

    public Chip(String label, String info) {
        this.label = label;
        this.info = info;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getInfo() {
        return info;
    }
}
