/*
 * Binds the login screen's layout to typed view fields and carries no data variables, so no view
 * is updated from a model. The constructor maps the inflated hierarchy into an array of 11 slots,
 * casts each slot into its field, then marks the binding dirty. executeBindings later only clears
 * that dirty state. The views are then driven directly by whoever holds the binding.
 */
package com.brarario.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.brarario.tv.R;

public class ActivityLoginBinding extends ViewDataBinding
{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource id to slot index in the array built by mapBindings. Slot 0 is the root, so the ids
     * take 1 to 10, and logoImage comes from R.id.imageView at slot 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.email_layout, 1);
        sViewsWithIds.put(R.id.email_input_layout, 2);
        sViewsWithIds.put(R.id.email_input_text, 3);
        sViewsWithIds.put(R.id.next_button, 4);
        sViewsWithIds.put(R.id.password_layout, 5);
        sViewsWithIds.put(R.id.password_input_layout, 6);
        sViewsWithIds.put(R.id.password_input_text, 7);
        sViewsWithIds.put(R.id.login_button, 8);
        sViewsWithIds.put(R.id.forgot_password, 9);
        sViewsWithIds.put(R.id.imageView, 10);
    }
    // views
    public final android.support.design.widget.TextInputEditText emailInput;
    public final android.support.design.widget.TextInputLayout emailInputLayout;
    public final android.widget.LinearLayout emailLayout;
    public final android.widget.TextView forgotPassword;
    public final android.widget.ImageView logoImage;
    public final android.widget.Button loginButton;
    public final android.widget.Button nextButton;
    public final android.support.design.widget.TextInputEditText passwordInput;
    public final android.support.design.widget.TextInputLayout passwordInputLayout;
    public final android.widget.LinearLayout passwordLayout;
    public final android.widget.RelativeLayout rootLayout;

    /**
     * Starts at -1 so every bit reads as pending; the constructor's invalidateAll narrows it to
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root)
    {
        // The 0 means no observable slots are registered, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared here; the other views were located by id through
        // sViewsWithIds.
        this.rootLayout.setTag(null);
        this.emailInput = (android.support.design.widget.TextInputEditText) bindings[3];
        this.emailInputLayout = (android.support.design.widget.TextInputLayout) bindings[2];
        this.emailLayout = (android.widget.LinearLayout) bindings[1];
        this.forgotPassword = (android.widget.TextView) bindings[9];
        this.logoImage = (android.widget.ImageView) bindings[10];
        this.loginButton = (android.widget.Button) bindings[8];
        this.nextButton = (android.widget.Button) bindings[4];
        this.passwordInput = (android.support.design.widget.TextInputEditText) bindings[7];
        this.passwordInputLayout = (android.support.design.widget.TextInputLayout) bindings[6];
        this.passwordLayout = (android.widget.LinearLayout) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * There are no variables, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable)
    {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock so hasPendingBindings turns false. With no
     * variables there is nothing to write to the views.
     */
    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized(this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    /**
     * Accepts only a root whose tag equals this layout's tag string and throws RuntimeException
     * otherwise. A null tag also fails, since equals then returns false.
     */
    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent)
    {
        if (!"layout/activity_login_0".equals(view.getTag()))
        {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }

}
