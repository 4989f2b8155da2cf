package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.block.SpeakerBlock;

import net.minecraft.class_2350;
import net.minecraft.class_2738;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * The speaker block's horn.
 *
 * <ul>
 *   <li>{@link #model} picks the horn part for the surface: the wall horn for wall mounts, the floor horn otherwise.</li>
 *   <li>{@link #poseBlock} places the horn for the block's facing and face, and turns it toward the chosen
 *       {@link SpeakerBlock.HornTurn}.</li>
 * </ul>
 */
final class SpeakerHorn {

    private SpeakerHorn() {}

    /** The face-specific horn part: wall horn for wall mounts, floor horn for floor and ceiling. */
    static DevicePartModels.Part model(final class_2738 face) {
        return face == class_2738.field_12471 ? DevicePartModels.Part.SPEAKER_HORN_WALL : DevicePartModels.Part.SPEAKER_HORN_FLOOR;
    }

    /**
     * Places the horn: yaw about the cell centre from {@code facing}, a flip for ceiling mounts (which also mirrors the
     * turn), a sideways shift for a turned horn, then the turn itself about the surface's pivot.
     */
    static void poseBlock(final class_4587 poseStack, final class_2738 face, final class_2350 facing,
                          final SpeakerBlock.HornTurn turn) {
        // LEFT is a positive yaw and RIGHT a negative one; the sign also picks the sideways shift
        // below.
        float turnYaw = switch (turn) {
            case LEFT -> 45.0f;
            case RIGHT -> -45.0f;
            case CENTER -> 0.0f;
        };
        poseStack.method_46416(0.5f, 0.5f, 0.5f);
        // For example, toYRot 0 becomes a 180-degree turn and toYRot 180 becomes none.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f - facing.method_10144()));
        if (face == class_2738.field_12473) {
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(180.0f));
            // The Z flip mirrors the horn's X axis, so the turn is negated to keep LEFT and RIGHT
            // on the same visible side.
            turnYaw = -turnYaw;
        }
        // Translating back only after the flip keeps the later shift and pivot in the rotated,
        // flipped frame.
        poseStack.method_46416(-0.5f, -0.5f, -0.5f);

        final DeviceModelPoses.Pose pose = DeviceModelPoses.current();
        final float shift = pose.speakerDiagonalShift() / 16.0f;
        // CENTER (yaw 0) gets no shift; the shift follows the sign after any ceiling mirroring.
        if (turnYaw > 0.0f) {
            poseStack.method_46416(shift, 0.0f, 0.0f);
        } else if (turnYaw < 0.0f) {
            poseStack.method_46416(-shift, 0.0f, 0.0f);
        }
        // The turn pivots about the wall pivot for wall mounts and the floor pivot otherwise.
        final float pivotX = face == class_2738.field_12471 ? pose.speakerWallPivotX() : pose.speakerFloorPivotX();
        final float pivotZ = face == class_2738.field_12471 ? pose.speakerWallPivotZ() : pose.speakerFloorPivotZ();
        // The Y pivot stays 0 because a turn about Y does not depend on height.
        poseStack.method_46416(pivotX / 16.0f, 0.0f, pivotZ / 16.0f);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(turnYaw));
        poseStack.method_46416(-pivotX / 16.0f, 0.0f, -pivotZ / 16.0f);
    }
}
