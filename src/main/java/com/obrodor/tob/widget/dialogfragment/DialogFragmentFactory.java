/*
 * Builds the app's dialog fragments by packing the caller's values into a Bundle under fixed
 * string keys and handing it to each fragment's newInstance. The receiving fragments must read the
 * same key strings back. Only the refresh-posts dialog also receives a callback, which is set on
 * the created instance after construction rather than carried in the Bundle.
 */
package com.obrodor.tob.widget.dialogfragment;

import android.os.Bundle;

import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.beans.IsLauchInterpolateResult;
import com.obrodor.tob.widget.dialogfragment.interpersonalpush.InterpersonalPushShortBalanceTipDialogFragment;
import com.obrodor.tob.widget.dialogfragment.interpersonalpush.InterpersonalPushTipDialogFragment;
import com.obrodor.tob.widget.dialogfragment.refreshposts.RefreshPostsDialogFragment;

import java.util.ArrayList;

public class DialogFragmentFactory {

    public static RefreshPostsDialogFragment createRefreshPostsDialog(
            ArrayList<ExtraPostAssociateItem> boundedItemList,
            RefreshPostsDialogFragment.RefreshPostsListener listener) {

        Bundle args = new Bundle();
        args.putSerializable("bounded_list", boundedItemList);

        RefreshPostsDialogFragment fragment = RefreshPostsDialogFragment.newInstance(args);
        // The listener is not part of the arguments Bundle, so it only exists on this particular
        // instance.
        fragment.setListener(listener);

        return fragment;
    }

    public static InterpersonalPushTipDialogFragment createInterpersonalPushTipDialog(
            IsLauchInterpolateResult lauchInterpolateResult,
            String resumeId,
            String postId,
            String postName) {
        Bundle args = new Bundle();
        args.putSerializable("is_launch_interpolate_result", lauchInterpolateResult);
        args.putSerializable("resume_id", resumeId);
        // postId and postName are stored under the keys position_id and position_name, so the
        // fragment must read them by those names.
        args.putSerializable("position_id", postId);
        args.putSerializable("position_name", postName);
        return InterpersonalPushTipDialogFragment.newInstance(args);
    }

    public static InterpersonalPushShortBalanceTipDialogFragment createInterpersonalPushShortBalanceTipDialog(
            IsLauchInterpolateResult lauchInterpolateResult) {
        Bundle args = new Bundle();
        args.putSerializable("is_launch_interpolate_result", lauchInterpolateResult);
        return InterpersonalPushShortBalanceTipDialogFragment.newInstance(args);
    }
}
