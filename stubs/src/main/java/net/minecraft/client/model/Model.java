// Plain stand-in for the host's net.minecraft.client.model.Model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
    protected final ModelPart root;

    protected Model(ModelPart root) {
        this.root = root;
    }

    public final ModelPart root() {
        return root;
    }

    /** Poses the parts from the state; the base puts every part back to its initial pose. */
    public void setupAnim(S state) {
        root.resetPose();
    }
}
