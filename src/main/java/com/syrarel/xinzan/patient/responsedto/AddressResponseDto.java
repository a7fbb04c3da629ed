/*
 * Carries a city-list reply: a latest_upd_time string and a flat list of CityData rows, each with
 * its own id, a parent_id, a name, a level and an operate_flag. Gson builds the whole structure
 * from getType(). The nested class needs no TypeToken of its own because the List<CityData> field
 * type already carries its element type.
 */
package com.syrarel.xinzan.patient.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

public class AddressResponseDto {
    private String latest_upd_time;
    /**
     * Null rather than empty when the city_data key is absent.
     */
    private List<CityData> city_data;

    public static Type getType() {
        return new TypeToken<ResponseDto<AddressResponseDto>>() {
        }.getType();
    }

    public String getLatestUpdTime() {
        return latest_upd_time;
    }

    public void setLatestUpdTime(String latest_upd_time) {
        this.latest_upd_time = latest_upd_time;
    }

    public List<CityData> getCityData() {
        return city_data;
    }

    public void setCityData(List<CityData> city_data) {
        this.city_data = city_data;
    }

    /**
     * Being static lets Gson build each row without an enclosing AddressResponseDto instance.
     */
    public static class CityData {
        private String city_id;
        private String parent_id;
        private String cityname;
        private String level;
        private String operate_flag;

        public String getCityId() {
            return city_id;
        }

        public void setCityId(String city_id) {
            this.city_id = city_id;
        }

        public String getParentId() {
            return parent_id;
        }

        public void setParentId(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getOperateFlag() {
            return operate_flag;
        }

        public void setOperateFlag(String operate_flag) {
            this.operate_flag = operate_flag;
        }
    }
}
