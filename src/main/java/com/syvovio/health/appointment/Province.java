/*
 * Serializable area model: a province with its code, name and list of cities, plus a nested City
 * with a code, a name and the name of its province. LocationModel.parse fills a list of Province
 * from the area reply. LocationActivity reads a City back from the extra_city intent extra, which
 * requires it to be Serializable, and also rebuilds one from JSON saved under key_city.
 */
package com.syvovio.health.appointment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 地区模型。
 */
public class Province implements Serializable {

	/**
	 * When a patch object is set here, PatchProxy can route Province.toString to it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private String provinceCode;
	private String provinceName;
	/**
	 * LocationActivity passes this list straight to CityAdapter when this province is the first
	 * one in the reply.
	 */
	private List<City> cities;
	
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setProvinceCode(String id) {
		this.provinceCode = id;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String name) {
		this.provinceName = name;
	}
	public List<City> getCities() {
		return cities;
	}
	public void setCities(List<City> cities) {
		this.cities = cities;
	}
	
	@Override
	public String toString() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 419, new Class[0], String.class)){
			return ((String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 419, new Class[0], String.class));
		}else{
			// cities is printed through List.toString, which calls City.toString on each element,
			// giving output such as cities=[City [cityCode=..., cityName=...]].
			return "Province [provinceCode=" + provinceCode + ", provinceName="
					+ provinceName + ", cities=" + cities + "]";
		}
	}

	/**
	 * Being a static nested class, a City can be created, serialized and read back without any
	 * Province instance.
	 */
	public static class City implements Serializable{
		
		public static ChangeQuickRedirect changeQuickRedirect;
		private String cityCode;
		private String cityName;
		/**
		 * Lets a City stand on its own: LocationActivity shows this name when cityName is empty.
		 */
		private String provinceName;
		
		
		
		public String getCityCode() {
			return cityCode;
		}
		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}
		public String getCityName() {
			return cityName;
		}
		public void setCityName(String name) {
			this.cityName = name;
		}
		public String getProvinceName() {
			return provinceName;
		}
		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
		
		
		@Override
		public String toString() {
			if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 418, new Class[0], String.class)){
				return ((String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 418, new Class[0], String.class));
			}else{
				// Only the code and the name are printed here, and provinceName is left out.
				return "City [cityCode=" + cityCode + ", cityName=" + cityName
						+ "]";
			}
		}
	}

}
