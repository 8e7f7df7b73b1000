package net.minecraft;

/**
 * Stand-in for net.minecraft.item.ItemStack (Minecraft 1.21.1, intermediary class_1799): an item
 * with a count. Here it holds the item and count; a stack of air or with a count of zero or less is
 * empty and reports AIR as its item.
 */
public final class class_1799 {
    /** EMPTY */
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem: the item, or AIR when the stack is empty. */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.AIR : item;
    }

    /** isEmpty: no item, air, or a count of zero or less. */
    public boolean method_7960() {
        return item == null || item == class_1802.AIR || count <= 0;
    }

    public int getCount() {
        return method_7960() ? 0 : count;
    }

    @Override
    public String toString() {
        return getCount() + " " + method_7909();
    }
}
