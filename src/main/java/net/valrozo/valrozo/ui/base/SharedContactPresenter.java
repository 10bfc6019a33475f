package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code SharedContactView}.
 */
public interface SharedContactPresenter {

    void getSharedContacts();
}
