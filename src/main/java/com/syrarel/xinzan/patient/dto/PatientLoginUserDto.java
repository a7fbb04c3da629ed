package com.syrarel.xinzan.patient.dto;

import com.syrarel.xinzan.common.dto.CommonLoginUserDto;
import com.syrarel.xinzan.patient.responsedto.LoginResponseDto;
import com.syrarel.xinzan.patient.responsedto.QuickLoginResponseDto;

/**
 * 患者登录用户信息
 * <p>
 * Adds the patient's gold coins and level to the login user, and copies a login response into the
 * stored fields.
 */
public class PatientLoginUserDto extends CommonLoginUserDto {

    private static final String KEY_GOLD_COIN = "gold_coin";
    private static final String KEY_USER_LEVEL = "user_level";

    protected PatientLoginUserDto() {

    }

    /**
     * Creates the shared instance on the first call. PatientApplication calls this before anything
     * else reaches LoginUserDto.i(), so the shared instance is always a PatientLoginUserDto.
     */
    public static PatientLoginUserDto i() {
        if (mInstance == null) {
            mInstance = new PatientLoginUserDto();
        }
        return (PatientLoginUserDto) mInstance;
    }

    /**
     * 心赞币
     * @return 心赞币
     */
    public String getGoldCoin() {
        return getString(KEY_GOLD_COIN);
    }

    public void setGoldCoin(String goldCoin) {
        setValue(KEY_GOLD_COIN, goldCoin);
    }

    /**
     * 用户等级
     * @return 用户等级
     */
    public String getUserLevel() {
        return getString(KEY_USER_LEVEL);
    }

    public void setUserLevel(String userLevel) {
        setValue(KEY_USER_LEVEL, userLevel);
    }

    /**
     * 保存登录（注册后登录）的结果
     * @param responseDto 登录结果
     */
    public void saveResponseDto(LoginResponseDto responseDto) {
        save(responseDto.getAccessToken(), responseDto.getPatientId(), responseDto.getName(),
                responseDto.getPhone(), responseDto.getHeadPic(), responseDto.getLevel(),
                responseDto.getAccountCoin(), responseDto.getCcpSubAccountsid(),
                responseDto.getCcpSubToken(), responseDto.getCcpVoipAccount(),
                responseDto.getCcpVoipPassword());
    }

    /**
     * 保存第三方快速登录的结果
     * @param responseDto 快速登录结果
     */
    public void saveQkResponseDto(QuickLoginResponseDto responseDto) {
        save(responseDto.getAccessToken(), responseDto.getPatientId(), responseDto.getName(),
                responseDto.getPhone(), responseDto.getHeadPic(), responseDto.getLevel(),
                responseDto.getAccountCoin(), responseDto.getCcpSubAccountsid(),
                responseDto.getCcpSubToken(), responseDto.getCcpVoipAccount(),
                responseDto.getCcpVoipPassword());
    }

    /**
     * Same field mapping as the token check in PatientCommonKit.
     */
    private void save(String token, String userId, String name, String mobileNo, String avatar,
                      String userLevel, String goldCoin, String ccpSubAccount,
                      String ccpSubPassword, String ccpSubVoipAccount, String ccpSubVoipPassword) {
        setUserId(userId);
        setName(name);
        setMobileNo(mobileNo);
        setAvatar(avatar);
        setUserLevel(userLevel);
        setGoldCoin(goldCoin);

        setCcpSubAccount(ccpSubAccount);
        setCcpSubPassword(ccpSubPassword);
        setCcpSubVoipAccount(ccpSubVoipAccount);
        setCcpSubVoipPassword(ccpSubVoipPassword);
        setToken(token);
    }
}
