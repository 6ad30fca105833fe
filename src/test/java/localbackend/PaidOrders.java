package localbackend;

/** Test support: settles a backend order as paid, which only tests do (the pay SDK stand-ins answer unpaid). */
public final class PaidOrders {

    private PaidOrders() {
    }

    /** The order is paid and waits for a rating (47). */
    public static void settle(LocalBackend backend, String orderNo) {
        for (OrderDesk.Order o : backend.orders.orders) {
            if (o.no.equals(orderNo)) {
                o.paid = true;
                o.status = "47";
            }
        }
    }
}
