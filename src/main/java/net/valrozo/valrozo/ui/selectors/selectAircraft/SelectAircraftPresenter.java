/*
 * Forwards aircraft loading between a view and an interactor. start() puts the view into its
 * progress state and hands this presenter to the interactor as the listener. Each listener
 * callback then passes its result (a list, an error message, an expired-token signal or the end of
 * the request) straight to the matching view method. Every view call is guarded by a null check on
 * the view field, but the interactor is called either way.
 */
package net.valrozo.valrozo.ui.selectors.selectAircraft;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;

public final class SelectAircraftPresenter implements SelectAircraftContract.Presenter, SelectAircraftInteractor.OnAircraftListener
{
    private final SelectAircraftContract.View aircraftView;

    private final SelectAircraftInteractor selectAircraftInteractor;

    public SelectAircraftPresenter(SelectAircraftContract.View view, SelectAircraftInteractor selectAircraftInteractor)
    {
        super();
        this.aircraftView = view;
        this.selectAircraftInteractor = selectAircraftInteractor;
    }

    @Override
    public void onError(String errorString)
    {
        final SelectAircraftContract.View aircraftView = this.aircraftView;
        if(aircraftView != null)
            aircraftView.showError(errorString);
    }

    @Override
    public void onInvalidToken()
    {
        final SelectAircraftContract.View aircraftView = this.aircraftView;
        if(aircraftView != null)
            aircraftView.onInvalidToken();
    }

    @Override
    public void onResponse()
    {
        final SelectAircraftContract.View aircraftView = this.aircraftView;
        if(aircraftView != null)
            aircraftView.hideProgress();
    }

    @Override
    public void onSuccess(ArrayList<Aircraft> aircraftArrayList)
    {
        final SelectAircraftContract.View aircraftView = this.aircraftView;
        if(aircraftView != null)
            aircraftView.showAircraft(aircraftArrayList);
    }

    @Override
    public void start()
    {
        final SelectAircraftContract.View aircraftView = this.aircraftView;
        if(aircraftView != null)
            aircraftView.showProgress();
        // The interactor is asked to load even when there is no view, and results come back
        // through this object's listener methods.
        this.selectAircraftInteractor.loadAircraft(this);
    }
}
