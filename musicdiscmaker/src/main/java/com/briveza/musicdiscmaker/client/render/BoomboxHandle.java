package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.block.BoomboxBlock;

import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * Shared handle pose for the boombox.
 *
 * <p>{@link #pose} transforms the caller's pose into the cell's world space: yaw about the cell centre to the block's
 * {@code facing}, then, when {@code fall > 0}, the handle's drop rotated about the hinge pivot from
 * {@link DeviceModelPoses}. {@code fall} scales the configured down angle (0 flat, 1 fully dropped).
 */
public final class BoomboxHandle {

    private BoomboxHandle() {}

    /** Cardinal yaw (degrees) for the block's {@code FACING}; 0 when the state has no facing. */
    public static float yawOf(final class_2680 state) {
        if (!state.method_28498(BoomboxBlock.FACING)) {
            return 0.0f;
        }
        return switch (state.method_11654(BoomboxBlock.FACING)) {
            case field_11034 -> 90.0f;
            case field_11035 -> 180.0f;
            case field_11039 -> 270.0f;
            // NORTH, and any facing that is not EAST, SOUTH or WEST, maps to 0 degrees.
            default -> 0.0f;
        };
    }

    /**
     * Positions the shared pose {@code [yaw, fall]} in world space; the 0.5 offsets make the yaw a true turn about the
     * cell centre instead of the block corner.
     */
    public static void pose(final class_4587 poseStack, final float yaw, final float fall) {
        poseStack.method_46416(0.5f, 0.5f, 0.5f);
        // The yaw is applied negated, so EAST (90) turns the model -90 degrees about +Y.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
        poseStack.method_46416(-0.5f, -0.5f, -0.5f);
        // A fall of zero or below skips the hinge entirely, so the handle stays flat.
        if (fall > 0.0f) {
            final DeviceModelPoses.Pose pose = DeviceModelPoses.current();
            // Pivot values are in sixteenths of a block; a pivot of 8 becomes 0.5.
            poseStack.method_46416(pose.boomboxPivotX() / 16.0f, pose.boomboxPivotY() / 16.0f, pose.boomboxPivotZ() / 16.0f);
            // The drop scales linearly with fall: a down angle of 60 at fall 0.5 tilts 30 degrees.
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(pose.boomboxDownAngle() * fall));
            poseStack.method_46416(-pose.boomboxPivotX() / 16.0f, -pose.boomboxPivotY() / 16.0f, -pose.boomboxPivotZ() / 16.0f);
        }
    }
}
