package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to delete reservation or manifest.
 *
 * @param T Type of presenter
 */
interface DeleteView<T> {

    /**
     * Delete presenter ie [DeletePresenter]
     */
    var deletePresenter: T
}
