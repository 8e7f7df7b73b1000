package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.item.ItemRenderer (Minecraft 1.21.1): draws item
 * stacks. There are no item models here, so an item is one flat unit quad centred on the
 * origin of the matrix stack, in the block atlas's translucent item layer, coloured from the
 * item id. The GUI draws items as squares of the same colour ({@link #colorOf}).
 */
public class ItemRenderer {
    /** Host: the client's item renderer. */
    public ItemRenderer() {
    }

    /** renderItem(stack, mode, light, overlay, matrices, vertexConsumers, world, seed); nothing for an empty stack. */
    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
            class_4597 vertexConsumers, World world, int seed) {
        if (stack == null || stack.method_7960()) {
            return;
        }
        // Mode and seed are ignored; the game uses the mode to choose the model transform.
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_29379(class_1723.field_21668));
        class_4587.class_4665 entry = matrices.method_23760();
        int argb = colorOf(stack.method_7909());
        float[][] corners = {{-0.5f, -0.5f, 0.0f, 0.0f}, {0.5f, -0.5f, 1.0f, 0.0f}, {0.5f, 0.5f, 1.0f, 1.0f}, {-0.5f, 0.5f, 0.0f, 1.0f}};
        for (float[] c : corners) {
            consumer.method_56824(entry, c[0], c[1], 0.0f)
                    .method_39415(argb)
                    .method_22913(c[2], c[3])
                    .method_22922(overlay)
                    .method_60803(light)
                    .method_60831(entry, 0.0f, 0.0f, 1.0f);
        }
    }

    /** An opaque colour fixed per item id, spread over the hues. */
    static int colorOf(class_1792 item) {
        String id = item == null ? "air" : item.getId();
        int h = id.hashCode() * 0x9E3779B1;
        float hue = ((h >>> 8) & 0xFFFF) / 65536.0f;
        float saturation = 0.45f + ((h & 0xFF) / 255.0f) * 0.35f;
        return 0xFF000000 | (java.awt.Color.HSBtoRGB(hue, saturation, 0.85f) & 0xFFFFFF);
    }
}
