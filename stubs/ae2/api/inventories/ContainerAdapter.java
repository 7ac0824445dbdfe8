// Stand-in for the AE2 ContainerAdapter: a container seen as an inventory, of the vanilla stack limit.
package ae2.api.inventories;

public class ContainerAdapter {

    public int func_70297_j_() {
        return 64;
    }
}
