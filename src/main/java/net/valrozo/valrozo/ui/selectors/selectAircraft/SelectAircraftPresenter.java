package net.valrozo.valrozo.ui.selectors.selectAircraft;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;

public final class SelectAircraftPresenter implements SelectAircraftContract.Presenter, SelectAircraftInteractor.OnAircraftListener
{
    private final SelectAircraftContract.View personsView;

    private final SelectAircraftInteractor personsInteractorSelect;

    public SelectAircraftPresenter(SelectAircraftContract.View view, SelectAircraftInteractor personsInteractorSelect)
    {
        super();
        this.personsView = view;
        this.personsInteractorSelect = personsInteractorSelect;
    }

    @Override
    public void onError(String errorString)
    {
        final SelectAircraftContract.View personsView = this.personsView;
        if(personsView != null)
            personsView.showError(errorString);
    }

    @Override
    public void onInvalidToken()
    {
        final SelectAircraftContract.View personsView = this.personsView;
        if(personsView != null)
            personsView.onInvalidToken();
    }

    @Override
    public void onResponse()
    {
        final SelectAircraftContract.View personsView = this.personsView;
        if(personsView != null)
            personsView.hideProgress();
    }

    @Override
    public void onSuccess(ArrayList<Aircraft> aircraftArrayList)
    {
        final SelectAircraftContract.View personsView = this.personsView;
        if(personsView != null)
            personsView.showAircraft(aircraftArrayList);
    }

    @Override
    public void start()
    {
        final SelectAircraftContract.View personsView = this.personsView;
        if(personsView != null)
            personsView.showProgress();
        this.personsInteractorSelect.loadAircraft(this);
    }
}
