// Stand-in for MaterialChipsInput's com.pchmn.materialchips.model.ChipInterface (pchmn/MaterialChipsInput 1.0.8): not served
// by any registry; only the members ValroZo calls.
package com.pchmn.materialchips.model;

/**
 * Lacks the library's getId, getAvatarUri and getAvatarDrawable.
 */
public interface ChipInterface {
    String getLabel();

    String getInfo();
}
