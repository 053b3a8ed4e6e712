/*
 * Draws the signed-in user's avatar and nickname as one horizontally centred row, with the
 * personal signature centred below it. init styles the text paint from params, takes the user from
 * the account module, shows a bundled default avatar and starts an image load whose callback swaps
 * in the real avatar and redraws. setRealTimeData only marks the widget ready, and drawWidget lays
 * everything out around centerX, using the icon size as the row height.
 */
package com.dalterex.base.fw.gpstpl.widget;

import ae.RealTimeMessage;
import ae.CarModelData;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.R;

import app.util.ImageLoadUtil;

import pa.WidgetStyle;

import app.ar.detect.CarDetUtils;

/**
 * 用户个人信息
 */
public class UserInfoWidget extends AbsGpsWidget<WidgetStyle> {
    /**
     * Reused for both the nickname and the signature measurement on every draw, so it holds
     * whichever was measured last.
     */
    public final Rect textBounds = new Rect();
    public User user;
    public TextPaint textPaint;
    /**
     * 用户头像drawable
     */
    public Drawable avatar;

    @Override
    public void setRealTimeData(RealTimeMessage data) {
        // Car-model payloads and plate-only detection mode leave dataReady untouched.
        if (data.payload instanceof CarModelData ||CarDetUtils.isOnlySupportShowCarPlate) {
            return;
        }
        this.dataReady=true;
    }

    /**
     * Callback of the avatar image load; invalidate makes the next draw use the new drawable.
     */
    private void setAvatar(Drawable drawable) {
        this.avatar = drawable;
        invalidate();
    }

    public UserInfoWidget(Context context) {
        super(context);
    }

    public UserInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(((WidgetStyle) params).textColor);
        textPaint.setTextSize(((WidgetStyle) params).textSize);

        AccountService account = DalterexSDK.getModule(AccountService.class);
        // Without the account module or a signed-in user, user stays null, no avatar is set and
        // drawWidget draws empty strings.
        user = account != null ? account.user : null;
        if (user != null) {
            //默认头像
            avatar = ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2);
            //加载用户头像
            ImageLoadUtil.loadDrawableWithCallback(getContext(),
                    user.avatar,
                    ((WidgetStyle) params).iconSize,
                    ((WidgetStyle) params).iconSize,
                    this::setAvatar);

        }
    }

    /**
     * 画小部件
     */
    @Override
    public void drawWidget(Canvas canvas) {
        int rday = ((WidgetStyle) params).iconSize;
        String nickName = user != null ? user.nickname : "";
        String sign = user != null ? user.sign : "";

        //昵称
        textPaint.setColor(((WidgetStyle) params).textColor);
        textPaint.setTextSize(((WidgetStyle) params).textSize);
        textPaint.getTextBounds(nickName, 0, nickName.length(), textBounds);

        //居中显示
        final int textFixedMargin = (textBounds.width() + rday) / 2 - rday;
        final int textBaseLineX = centerX - textFixedMargin;
        // Ascent is negative, so this puts the text's vertical middle at half the icon height.
        final float textBaseLineY = rday / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;

        //固定X坐标，实现居中只需动态指定Y坐标
        canvas.drawText(nickName, textBaseLineX + 8, textBaseLineY, textPaint);

        //头像
        if (avatar != null) {
            final int drawableStartX = centerX - textFixedMargin - rday;
            avatar.setBounds(drawableStartX, 0, drawableStartX + rday, rday);
            avatar.draw(canvas);
        }

        //个性签名
        textPaint.setColor(((WidgetStyle) params).subTextColor);
        textPaint.setTextSize(((WidgetStyle) params).subTextSize);
        textPaint.getTextBounds(sign, 0, sign.length(), textBounds);
        final int signMargin = textBounds.width() / 2;
        // The baseline sits the signature's measured height plus 8 px below the avatar row, and
        // the text is shifted left by half its measured width to centre it.
        canvas.drawText(sign, centerX - signMargin, rday + textBounds.height() + 8, textPaint);
    }
}
