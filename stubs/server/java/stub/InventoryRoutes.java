// Stand-in API server, part: stock, transfer requests between shops and procurement.
package stub;

class InventoryRoutes {
    static void register(ApiServer s) {
    }
}
