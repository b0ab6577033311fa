// Stand-in API server, part: car orders, their payment, pictures, services, approval, car matching and delivery.
package stub;

class OrderRoutes {
    static void register(ApiServer s) {
    }
}
