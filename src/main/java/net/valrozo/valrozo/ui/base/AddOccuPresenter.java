package net.valrozo.valrozo.ui.base;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;

/**
 * Interface to implement for any class with {@code AddOccuView}.
 */
public interface AddOccuPresenter {

    void addOccupants(ArrayList<Passenger> occupants);
}
