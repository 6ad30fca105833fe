/*
 * Drives the hailing main view model against a local backend that each test starts fresh. setUp
 * logs in, builds the view model through its factory and waits for the open-city list.
 * chooseStations uses a separate ChooseStationViewModel to fetch a start station and an end
 * station, then writes them and a location into the main view model's live data. order and
 * pollOnce build on that to submit and poll. The tests cover an estimate with polling to status
 * "47", a cancel, a missing end station, a second order and a stopped backend.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.hailingmain;

import static com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.adt.hmi.taxihailingandroid.TaxiTestBackend;
import com.baidu.adt.hmi.taxihailingandroid.network.response.TaxiOrderInfoResponse;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.choosestation.ChooseStationViewModel;
import com.baidu.adt.hmi.taxihailingandroid.taxihailingmodule.model.StationInfo;
import com.baidu.adt.hmi.taxihailingandroid.utils.CityUtils;
import com.baidu.location.BDLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import localbackend.LocalBackend;

/** The hailing main screen's order job (stations, estimate, order, polling, cancel) through its view model and repository, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class HailingMainViewModelTest {

    /**
     * aFailedRequestPostsNoOrder stops this instance and starts a new one, so tearDown stops
     * whichever backend is current.
     */
    private LocalBackend backend;
    private HailingMainViewModel vm;

    @Before
    public void setUp() throws Exception {
        backend = TaxiTestBackend.start();
        TaxiTestBackend.login("bduss-h5-vm");
        vm = new HailingMainViewModelFactory().create(HailingMainViewModel.class);
        vm.init();
        vm.reqOpenCityList();
        // setUp returns only after the open-city list has been posted, so each test begins after
        // that request has finished.
        waitFor(() -> vm.getOpenCityList().getValue() != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks a start station near (lat,lng) and the first end station reachable from it, as the station picker does. */
    private void chooseStations(String city, double lat, double lng) {
        ChooseStationViewModel picker = new ChooseStationViewModel();
        String cityId = CityUtils.getCityId(city);
        picker.reqStartInfo(cityId, lat + "", lng + "");
        waitFor(() -> picker.getStationInfo().getValue() != null);
        StationInfo start = picker.getStationInfo().getValue().get(0);
        // The end-station reply lands in the same live data, so clearing it lets the next wait see
        // that reply; without this, the start list would satisfy the wait at once and get(0) would
        // read a start station.
        picker.getStationInfo().setValue(null);
        picker.reqEndInfo(cityId, start);
        waitFor(() -> picker.getStationInfo().getValue() != null);
        StationInfo end = picker.getStationInfo().getValue().get(0);

        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        vm.getLocationData().setValue(location);
        vm.getStartStationInfo().setValue(start);
        vm.getEndStationInfo().setValue(end);
    }

    private String order() {
        vm.submitOrder();
        waitFor(() -> vm.getSubmitOrder().getValue() != null);
        TaxiOrderInfoResponse submitted = vm.getSubmitOrder().getValue();
        assertEquals(0, submitted.getCode());
        // The returned order number is stored in the view model, because the poll and cancel calls
        // that follow take no arguments.
        vm.setOrderNum(submitted.getData().getOrderNo());
        return submitted.getData().getOrderNo();
    }

    private String pollOnce() {
        // Nulling the value first means the wait sees only this poll's reply, not the status left
        // by the previous poll.
        vm.getOrderDetail().setValue(null);
        vm.reqOrderDetail();
        waitFor(() -> vm.getOrderDetail().getValue() != null);
        return vm.getOrderDetail().getValue().getStatusCode();
    }

    @Test
    public void estimateOrderAndPollToTheEnd() {
        chooseStations("深圳市", 22.5410, 113.9452);

        vm.reqEstimatePrice();
        waitFor(() -> vm.getEstimatePriceValue().getValue() != null);
        assertTrue(vm.getEstimatePrice() > 0);

        order();
        ArrayList<String> seen = new ArrayList<>();
        String status;
        // The loop runs until status "47" or 20 replies, whichever comes first. The cap stops a
        // backend that never reaches "47" from looping forever, and the assertEquals after the
        // loop then fails with the last status.
        do {
            status = pollOnce();
            seen.add(status);
        } while (!"47".equals(status) && seen.size() < 20);
        assertEquals("47", status);
        // The seen list is the failure message, so a missing "30" shows the whole sequence of
        // statuses.
        assertTrue(seen.toString(), seen.contains("30"));
    }

    @Test
    public void cancelWhileWaitingForTheCar() {
        chooseStations("北京市", 39.7950, 116.5045);
        order();
        // Right after ordering, the first poll must report "10". After the cancel succeeds, the
        // next poll must report "60".
        assertEquals("10", pollOnce());

        vm.reqCancelOrder();
        waitFor(() -> vm.getCancelOrder().getValue() != null);
        assertEquals(0, vm.getCancelOrder().getValue().getCode());
        assertEquals("60", pollOnce());
    }

    @Test
    public void noOrderIsSentWithoutAnEndStation() {
        chooseStations("北京市", 39.7950, 116.5045);
        // The start station and location stay set, so only the missing end station separates this
        // case from a normal order.
        vm.getEndStationInfo().setValue(null);

        vm.submitOrder();
        vm.reqEstimatePrice();
        // No reply is expected, so the wait gets a condition that is already true. The null body,
        // the null reply and -1 show that neither call built a request or posted a result.
        TaxiTestBackend.waitFor(() -> true);
        assertNull(vm.getRequestBody().getValue());
        assertNull(vm.getSubmitOrder().getValue());
        assertEquals(-1, vm.getEstimatePrice());
    }

    @Test
    public void aSecondOrderIsRefusedWhileOneIsActive() {
        chooseStations("北京市", 39.7950, 116.5045);
        order();
        // The first order's reply is cleared so the wait below detects the reply to the second
        // submit.
        vm.getSubmitOrder().setValue(null);
        vm.submitOrder();
        waitFor(() -> vm.getSubmitOrder().getValue() != null);
        // The refusal must arrive as a reply that is not a success, not as a missing reply.
        assertFalse(vm.getSubmitOrder().getValue().isSuccess());
    }

    @Test
    public void aFailedRequestPostsNoOrder() throws Exception {
        chooseStations("北京市", 39.7950, 116.5045);
        // The backend is stopped after the stations have been fetched, so only the submit fails at
        // the network.
        backend.stop();
        // A non-null value is set first so the wait can see the failed request clear the reply to
        // null.
        vm.getSubmitOrder().setValue(new TaxiOrderInfoResponse());
        vm.submitOrder();
        waitFor(() -> vm.getSubmitOrder().getValue() == null);
        // A request body was still built, which separates this failure from the
        // missing-end-station case.
        assertNotNull(vm.getRequestBody().getValue());
        // A new backend is started so tearDown has a running instance to stop.
        backend = TaxiTestBackend.start();
    }
}
