package pelnetro.com.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * TypefaceCache is a common class to set font style in whole application
 */
public class TypefaceCache
{private static final String ProximaNova_REGULAR="ProximaNovaSoft-Regular.otf";
	private static final String ProximaNova_LIGHT="proximanovalight.ttf";
	private static final String ProximaNova_BOLD="proxima-nova-soft-bold.ttf";
	private static final String ProximaNova_SIMI_BOLD="ProximaNovaSoft-Semibold.otf";
	/**
	 * Shared across the app; access goes through the synchronized block so each font file is read
	 * from assets once.
	 */
	private static final Hashtable<String, Typeface> CACHE=new Hashtable<>();
	public static Typeface get(AssetManager assets, int typefaceCode)
	{
		synchronized(CACHE)
		{Typeface typeface = null;
			try
			{final String name=getTypefaceName(typefaceCode);
				// An unknown code gives a null name, and the lookup then throws on the Hashtable,
				// so null is returned.
				if(!CACHE.containsKey(name))
				{Typeface  t=Typeface.createFromAsset(assets, name);
					CACHE.put(name, t);
				}

				typeface=CACHE.get(name);
			}catch (Exception e){
				e.printStackTrace();
			}
			// Null when the asset fails to load or the code is unknown.
			return typeface;
		}
	}

	/**Maps a typeface code to its asset file name, or null for an unknown code*/
	private static String getTypefaceName(int code)
	{String name=null;
		switch(code)
		{
			case 0:
				name=ProximaNova_REGULAR;
				break;

			case 1:
				name=ProximaNova_LIGHT;
				break;

			case 2:
				name=ProximaNova_BOLD;
				break;

			case 3:
				name=ProximaNova_SIMI_BOLD;
				break;
		}

		return name;
	}

}
