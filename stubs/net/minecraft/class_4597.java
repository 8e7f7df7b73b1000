package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Stand-in for net.minecraft.client.render.VertexConsumerProvider (Minecraft 1.21.1, intermediary
 * class_4597): hands out the vertex consumer for a render layer.
 */
@FunctionalInterface
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Stand-in for VertexConsumerProvider.Immediate (intermediary class_4597.class_4598): batches
     * vertices per layer until drawn. Nothing reaches a screen here: each layer's buffer counts
     * the vertices started in it, and drawing a layer runs its set-up action, adds its pending
     * count to the layer's drawn total, notes whether the depth test was on, and runs its
     * clean-up action. Labels drawn into this provider by {@code TextRenderer.draw} are recorded.
     */
    final class class_4598 implements class_4597 {
        private final Map<class_1921, Integer> pending = new LinkedHashMap<>();
        private final Map<String, Integer> drawnVertices = new LinkedHashMap<>();
        private final List<Label> labels = new ArrayList<>();

        /** Host: an empty provider. */
        public class_4598() {
        }

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            if (layer == null) {
                throw new NullPointerException("layer");
            }
            pending.putIfAbsent(layer, 0);
            return new CountingConsumer(layer);
        }

        /** draw(): draws every layer with pending vertices, in the order they were first asked for. */
        public void method_22993() {
            for (class_1921 layer : new ArrayList<>(pending.keySet())) {
                drawLayer(layer);
            }
        }

        /** draw(layer): draws that layer's pending vertices, if any. */
        public void method_22994(class_1921 layer) {
            drawLayer(layer);
        }

        private void drawLayer(class_1921 layer) {
            Integer count = pending.remove(layer);
            if (count == null || count == 0) {
                return;
            }
            layer.method_23516();
            drawnVertices.merge(layer.getName(), count, Integer::sum);
            layer.method_23518();
        }

        /** Called by TextRenderer.draw for each in-world label, with where it sits from the camera. */
        void addLabel(String text, class_327.class_6415 layerType, int color, org.joml.Vector3f position) {
            labels.add(new Label(text, layerType, color, position));
        }

        /** Host: layer name to the number of vertices drawn in it so far. */
        public Map<String, Integer> getDrawnVertices() {
            return Collections.unmodifiableMap(drawnVertices);
        }

        /** Host: the text of every label drawn, in order. */
        public List<String> getLabels() {
            List<String> texts = new ArrayList<>(labels.size());
            for (Label label : labels) {
                texts.add(label.text());
            }
            return texts;
        }

        /** Host: every label drawn, in order, with its layer type and colour. */
        public List<Label> getLabelRecords() {
            return Collections.unmodifiableList(labels);
        }

        /**
         * One label drawn in the world: its text, text layer type, ARGB colour, and its top-left
         * corner relative to the camera.
         */
        public record Label(String text, class_327.class_6415 layerType, int color, org.joml.Vector3f position) {
        }

        /** The buffer of one layer: counts each vertex started in it. */
        private final class CountingConsumer implements class_4588 {
            private final class_1921 layer;

            CountingConsumer(class_1921 layer) {
                this.layer = layer;
            }

            @Override
            public class_4588 method_22912(float x, float y, float z) {
                pending.merge(layer, 1, Integer::sum);
                return this;
            }

            /**
             * Colour, texture, overlay, light and normal are dropped here, while the game writes
             * them into the layer's buffer.
             */
            @Override
            public class_4588 method_1336(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public class_4588 method_22913(float u, float v) {
                return this;
            }

            @Override
            public class_4588 method_60796(int u, int v) {
                return this;
            }

            @Override
            public class_4588 method_22921(int u, int v) {
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                return this;
            }
        }
    }
}
