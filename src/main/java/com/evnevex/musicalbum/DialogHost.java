/*
 * Holds a child view, either given to the constructor or inflated from layoutId against the top
 * activity, and places it inside a dialog's container. attachTo moves the view out of any previous
 * parent, adds it to the container and then calls the onViewAttached hook. If a fragment is held
 * and the dialog uses VIEW mode, a posted task gives the view a generated id, commits the fragment
 * into it and calls onFragmentAttached. The generated id is cached in viewId so the view and the
 * fragment transaction use the same value.
 */
package com.evnevex.musicalbum;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.Random;

public abstract class DialogHost<D> {

     View view;

     private Fragment fragment;
     private android.app.Fragment legacyFragment;

     int layoutId;

    private Runnable pendingAttach;

    private int viewId=-1;



    /**
     * The value -1 marks "not yet generated", so an id is drawn once and every later call returns
     * the cached value.
     */
    private int getViewId() {
        if(viewId==-1){
            viewId=generateViewId();
        }
        return viewId;
    }

    /**
     * Draws a random int and retries recursively while the top activity already has a view with
     * that id, so the id does not match an existing view at the time of the check.
     */
    private int generateViewId() {
        viewId = new Random().nextInt();
        View hasId = BaseDialog.getTopActivity().findViewById(viewId);
        if (hasId != null) return generateViewId();
        return viewId;
    }



    public  DialogHost(View view){
        this.view=view;
    }

    public abstract void onViewAttached(D dialog , View view);

    /**
     * Hook for subclasses, called after a platform fragment has been committed into the container
     * view; the default does nothing.
     */
    public  void onFragmentAttached(D dialog,View fragmentContainer,android.app.Fragment fragment,FragmentManager fragmentManager){

    }

    /**
     * Same hook for AndroidX fragments, called with the support FragmentManager; the default does
     * nothing.
     */
    public  void onFragmentAttached(D dialog,View fragmentContainer,Fragment fragment,androidx.fragment.app.FragmentManager fragmentManager){

    }


    /**
     * Inflates lazily from layoutId; the throwaway RelativeLayout only supplies layout params,
     * because attachToRoot is false.
     */
    public View getView() {
        if(view==null){
            view= LayoutInflater.from(BaseDialog.getTopActivity())
                    .inflate(layoutId, new RelativeLayout(BaseDialog.getTopActivity()),false);
        }
        return view;
    }

    @Deprecated
    public void attachTo(ViewGroup container){

        if(getView()==null){
            scheduleAttach(container,null);
            return;
        }
        // Returns early when the view is already in this container; otherwise it is removed from
        // its old parent, since a view can have only one parent and addView would throw.
        if(getView().getParent()!=null){
            if(getView().getParent()==container) return;
            ((ViewGroup)getView().getParent()).removeView(getView());
        }
        // Keeps any existing layout params; otherwise the width fills the container and the height
        // wraps the content.
        ViewGroup.LayoutParams lp=getView().getLayoutParams();
        if(lp==null){
            lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(getView(),lp);
    }

    public void attachTo(ViewGroup container, BaseDialog dialog){

        if(getView()== null){
            scheduleAttach(container,null);
            return;
        }
        if(getView().getParent()!=null){
            if(getView().getParent()==container) return;
            ((ViewGroup)getView().getParent()).removeView(getView());
        }
        ViewGroup.LayoutParams lp=getView().getLayoutParams();
        if(lp==null){
            lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(getView(),lp);
        // The hook and any fragment handling run only in this overload; the deprecated overload
        // above does neither.
        onViewAttached((D)dialog,getView());

        if((fragment!=null||legacyFragment!=null)){
            // Fragments need the activity's FragmentManager, so only VIEW mode dialogs can host
            // them; other modes log an error and stop here.
            if(dialog.getDialogImplMode()!= DialogX.IMPL_MODE.VIEW){
                DialogX.error(dialog.dialogKey()+"非 VIEW 实现模式不支持 fragment 作为子布局显示。\n其原因为 Window 中不存在 FragmentManager，无法对子布局中的 fragment 进行管理。");
                return;
            }
            // Posted so that the transaction runs on a later pass of the message queue, after the
            // view has been added to the container.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    // AndroidX fragments need a FrameLayout view and an AppCompatActivity owner;
                    // if either check fails, the fragment is skipped without any message.
                    if(fragment!=null&& getView() instanceof FrameLayout){
                        if(dialog.getOwnActivity() instanceof AppCompatActivity){
                            AppCompatActivity activity=(AppCompatActivity) dialog.getOwnActivity();
                            // The id must be set before add, because the transaction finds its
                            // container by this id.
                            getView().setId(getViewId());
                            FragmentTransaction fragmentTransaction=activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.add(getViewId(),fragment);
                            fragmentTransaction.commit();
                            onFragmentAttached((D)dialog,getView(),fragment,activity.getSupportFragmentManager());
                        }
                    }

                    // Platform fragments follow the same steps, using the activity's legacy
                    // FragmentManager.
                    if(legacyFragment!=null&& getView() instanceof FrameLayout){
                        if(dialog.getOwnActivity() instanceof Activity){
                            Activity activity= dialog.getOwnActivity();
                            getView().setId(getViewId());
                            android.app.FragmentTransaction fragmentTransaction=activity.getFragmentManager().beginTransaction();
                            fragmentTransaction.add(getViewId(),legacyFragment);
                            fragmentTransaction.commit();
                            onFragmentAttached((D)dialog,getView(),legacyFragment,activity.getFragmentManager());
                        }
                    }
                }
            });
        }
    }

    private void scheduleAttach(final ViewGroup parent, @Nullable final BaseDialog dialog) {
        pendingAttach = new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    if (dialog == null)
                        attachTo(parent);
                    else attachTo(parent, dialog);
                }
            }
        };
    }
}
