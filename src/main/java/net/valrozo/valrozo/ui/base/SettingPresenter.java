package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code SettingView}.
 */
public interface SettingPresenter {

    void loadSettings();
}
