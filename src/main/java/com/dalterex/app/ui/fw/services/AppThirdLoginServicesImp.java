/*
 * Registers the ThirdLoginService implementation that supplies a Boolean UseCase for third-party
 * login.
 */
package com.dalterex.app.ui.fw.services;

import android.content.Context;

import com.xiaojinzi.component.anno.ServiceAnno;

import app.device.LoginUseCase;

import app.usecase.UseCase;

import ge.ThirdLoginService;

@ServiceAnno(ThirdLoginService.class)
public class AppThirdLoginServicesImp implements ThirdLoginService {

    @Override
    public UseCase<Boolean> getWechatLoginUserCase(Context context) {
        // A new LoginUseCase is built on each call.
        return new LoginUseCase(context);
    }
}
