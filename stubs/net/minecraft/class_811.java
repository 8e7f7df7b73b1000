package net.minecraft;

/**
 * Stand-in for net.minecraft.client.render.model.json.ModelTransformationMode (Minecraft 1.21.1,
 * intermediary class_811): how an item model is placed. The stand-in item renderer draws every
 * mode as the same flat quad.
 */
public enum class_811 {
    /** NONE */
    field_4315,
    /** GUI */
    field_4317,
    /** GROUND */
    field_4319
}
