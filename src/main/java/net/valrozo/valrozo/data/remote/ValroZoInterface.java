package net.valrozo.valrozo.data.remote;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import java.util.HashMap;

import net.valrozo.valrozo.data.remote.response.pojo.AircraftDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.AircraftListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.AirportsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.AlteredManifestPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.AlteredOccupantsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.CloningManifestPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.CompanyDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.ContactListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.ContactPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.CountryListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.DocumentTypesPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.LoginPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.ManifestDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.ManifestListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.PersonDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.SetUserPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.SharedContactListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.SubmitManifestPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.SystemStatusPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.UserAccountPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.UserAddressDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.UserAddressesPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.UserPreferencePOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;

import retrofit2.Call;

public interface ValroZoInterface {

    /**
     * User Login
     */
    @GET("?json=V21_Login")
    Call<LoginPOJO> login(@Query("username") String userName, @Query("password") String password);

    /**
     * Set user details
     */
    @POST("?json=V21_SetUser")
    Call<SetUserPOJO> setUser(@Body HashMap<String, Object> userDetails);

    /**
     * Method to get System Status
     */
    @POST("?json=V2_GetSystemStatus")
    Call<SystemStatusPOJO> getSystemStatus();

    /**
     * Method to retrieve the account details for the authenticated user
     */
    @GET("?json=V2_GetUserAccount")
    Call<UserAccountPOJO> getMyAccount();

    /**
     * Get list of Contacts for User
     */
    @GET("?json=V2_GetContactsForUser")
    Call<ContactListPOJO> getContactList();

    /**
     * Add Company details
     */
    @POST("?json=V2_SetContact")
    Call<CompanyDetailsPOJO> addCompany(@Body HashMap<String, Object> companyDetails);

    /**
     * Get Company list
     */
    @GET("?json=V2_GetContactsForUser&contactType=Company")
    Call<ContactListPOJO> getCompanyList();

    /**
     * Get persons list
     */
    @GET("?json=V2_GetContactsForUser&contactType=Person")
    Call<ContactListPOJO> getPersonList();

    /**
     * Get Single Contact
     */
    @GET("?json=V2_GetContact")
    Call<ContactPOJO> getSingleContact(@Query("contactId") String contactId);

    /**
     * Update Company details
     */
    @PUT("?json=V2_SetContact")
    Call<CompanyDetailsPOJO> updateCompany(@Body HashMap<String, Object> companyDetails);

    /**
     * Delete Company
     */
    @DELETE("?json=V2_SetContact")
    Call<ShareDeleteCommonPOJO> deleteCompany(@Query("contactId") String contactId);

    /**
     * Addition of Person details
     */
    @POST("?json=V2_SetContact")
    Call<PersonDetailsPOJO> addPerson(@Body HashMap<String, Object> personDetails);

    /**
     * Update Person details
     */
    @PUT("?json=V2_SetContact")
    Call<PersonDetailsPOJO> updatePerson(@Body HashMap<String, Object> personDetails);

    /**
     * Delete Person
     */
    @DELETE("?json=V2_SetContact")
    Call<ShareDeleteCommonPOJO> deletePerson(@Query("contactId") String contactId);

    /**
     * Get Shared contact list
     */
    @GET("?json=V2_GetContactShares")
    Call<SharedContactListPOJO> getSharedContacts();

    /**
     * Share person
     */
    @FormUrlEncoded
    @POST("?json=V2_SetContactShare")
    Call<ShareDeleteCommonPOJO> sharePerson(@Field("toUsername") String toUsername, @Field("contactId") String contactId);

    /**
     * Method to delete a contact share.
     *
     * @param shareId - share id.
     */
    @DELETE("?json=V2_SetContactShare")
    Call<ShareDeleteCommonPOJO> deleteSharedContact(@Query("shareId") String shareId);

    /**
     * Manifest list for user
     */
    @GET("?json=V2_GetManifestsForUser")
    Call<ManifestListPOJO> getManifestsForUser(@Query("limit") int limit,@Query("offset") int offset);

    /**
     * This method is used to add a new Manifest.
     *
     * @param manifestDetails - HashMap of fields sent in the Request Body.
     */
    @POST("?json=V2_SetManifest")
    Call<AlteredManifestPOJO> addManifest(@Body HashMap<String, Object> manifestDetails);

    /**
     * This method is used to update existing Manifest.
     *
     * @param manifestDetails - HashMap of fields sent in the Request Body.
     */
    @PUT("?json=V2_SetManifest")
    Call<AlteredManifestPOJO> updateManifest(@Body HashMap<String, Object> manifestDetails);

    /**
     * This method is used to delete a Manifest.
     *
     * @param manifestId - ID of Manifest to be deleted, sent as query parameter (key=manifestId).
     */
    @DELETE("?json=V2_SetManifest")
    Call<ShareDeleteCommonPOJO> deleteManifest(@Query("manifestId") String manifestId);

    /**
     * This Method is used to add Occupants details(contact details) to Manifest.
     *
     * @param occupantsDetails - HashMap of fields sent in the Request Body.
     */
    @POST("?json=V2_SetOccupants")
    Call<AlteredOccupantsPOJO> addOccupants(@Body HashMap<String, Object> occupantsDetails);

    /**
     * This Method is used to update Occupants details(contact details) of Manifest.
     *
     * @param occupantsDetails - HashMap of fields sent in the Request Body.
     */
    @PUT("?json=V2_SetOccupants")
    Call<AlteredOccupantsPOJO> updateOccupants(@Body HashMap<String, Object> occupantsDetails);

    /**
     * This Method is used to delete Occupants from Manifest.
     *
     * @param occupants - ID of Occupants to be deleted, sent as query parameter (key=occupants).
     */
    @DELETE("?json=V2_SetOccupants")
    Call<AlteredOccupantsPOJO> deleteOccupants(@Query("occupants") String occupants);

    /**
     * This Method is used to get Manifest details including occupants(in ManifestInfo)
     *
     * @param manifestId                - ID of the manifest to be queried
     * @param includeOccupants          - whether to include occupants in the response
     * @param onlyOccupants             - whether to return only the occupants in the response
     * @param expandedAircraft          - whether to return expanded aircraft details in the response
     * @param includeOccupantDocuments  - whether to include occupant documents in the response
     */
    @GET("?json=V2_GetManifest")
    Call<ManifestDetailsPOJO> getManifestDetails(@Query("manifestId") String manifestId, @Query("includeOccupants") String includeOccupants, @Query("onlyOccupants") String onlyOccupants, @Query("expandedAircraft") String expandedAircraft, @Query("includeOccupantDocuments") String includeOccupantDocuments);

    /**
     * This Method  is used to submit Manifest details including occupants details to ValroZo.
     *
     * @param manifestDetails - HashMap of fields sent in the Request Body.
     */
    @POST("?json=V21_SubmitManifest")
    Call<SubmitManifestPOJO> submitManifest(@Body HashMap<String, Object> manifestDetails);

    /**
     * This Method  is used to clone a Manifest(headers and Occupant details) that user selects and
     * create a new Manifest.
     *
     * @param manifest - HashMap of fields sent in the Request Body.
     */
    @POST("?json=V2_CloneManifest")
    Call<CloningManifestPOJO> cloneManifest(@Body HashMap<String, Object> manifest);

    /**
     * This method is used to fetch Airports
     */
    @GET("?json=V2_GetAirports")
    Call<AirportsPOJO> getAuthUSAPList();

    /**
     * Get list of countries
     */
    @GET("?json=V2_GetCountries")
    Call<CountryListPOJO> getCountryList();

    /**
     * Method to get Document types
     */
    @GET("?json=V2_GetDocumentTypes")
    Call<DocumentTypesPOJO> getDocumentTypes();

    /**
     * Method to add Aircraft details
     */
    @POST("?json=V2_SetAircraft")
    Call<AircraftDetailsPOJO> addAircraft(@Body HashMap<String, Object> aircraftDetails);

    /**
     * Method to update Aircraft details
     */
    @PUT("?json=V2_SetAircraft")
    Call<AircraftDetailsPOJO> updateAircraft(@Body HashMap<String, Object> aircraftDetails);

    /**
     * Method to get Aircraft details
     */
    @GET("?json=V2_GetAircraft")
    Call<AircraftDetailsPOJO> getAircraft(@Query("aircraftId") String aircraftId);

    /**
     * Method to delete Aircraft details
     */
    @DELETE("?json=V2_SetAircraft")
    Call<ShareDeleteCommonPOJO> deleteAircraft(@Query("aircraftId") String aircraftId);

    /**
     * Method to get list of Aircrafts
     */
    @GET("?json=V2_GetAircraftsForUser")
    Call<AircraftListPOJO> getAircraftsForUser();

    /**
     * Method to add User address
     */
    @POST("?json=V2_SetAddress")
    Call<UserAddressDetailsPOJO> addUserAddress(@Body HashMap<String, Object> addressDetails);

    /**
     * Method to get User addresses
     */
    @GET("?json=V2_GetUserAddresses")
    Call<UserAddressesPOJO> getUserAddresses();

    /**
     * Method to get list of destinations
     */
    @GET("?json=V2_GetDestinations")
    Call<AirportsPOJO> getDestinations();

    /**
     * Method to delete User Address
     */
    @DELETE("?json=V2_SetAddress")
    Call<ShareDeleteCommonPOJO> deleteUserAddress(@Query("addressId") String addressId);

    /**
     * Method to delete Destination details
     */
    @DELETE("?json=V2_SetDestination")
    Call<ShareDeleteCommonPOJO> deleteDestination(@Query("airportId") String airportId);

    /**
     * Method to set User preference
     */
    @PUT("?json=V2_SetUserPreference")
    Call<UserPreferencePOJO> SetUserPreference(@Body UserPreference userPreference);

    /**
     * Method to get User preference
     */
    @GET("?json=V2_GetUserPreference")
    Call<UserPreferencePOJO> getMyPreference();

    /**
     * Method to import a shared contact
     */
    @PUT("?json=V2_SetContactShare")
    Call<ShareDeleteCommonPOJO> importSharedContact(@Body HashMap<String, Object> shareDetails);
}
