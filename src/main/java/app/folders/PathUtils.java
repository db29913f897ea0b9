package app.folders;

/**
 * String helpers for "/"-separated folder paths.
 */
public abstract class PathUtils {
/**
 * 
 * @param path caminho completo do arquivo
 * @return retorna o caminho mais /
 */
	public static String getFolderPath(String path) {
		// Returns the path up to and including the last "/", e.g. "/sdcard/Music/a.mp3" gives
		// "/sdcard/Music/". A null path, or one without "/", is returned unchanged.
		if (path == null)
			return path;
		if (!path.contains("/"))
			return path;
		path = path.trim();
		int length = path.length();
		while (true) {
			if (path.substring(length - 1, length).compareTo("/") == 0)
				break;
			length--;
		}
		return path.substring(0, length);
	}
	  /*
	    * PASSA O CAMINHO DE UMA PASTA (TERMINADO EM /) E RETORNA A PASTA PAI
	  	 */
	  public static String getParentFolder(String path) {
		 // Expects a folder path ending in "/" and returns its parent without a trailing slash,
		 // e.g. "/sdcard/Music/pasta1/" gives "/sdcard/Music" and "/a/" gives "".
		 if (path == null)
		  		return path;
			if (!path.contains("/"))
				return path;

		 String caminhoPrincipal = "";
			int qtdeBarras = 0;
		 path = path.trim();
			int length = path.length();
			// Reaching the start with fewer than two slashes returns "/".
			while (true) {
				// se a funcao chamar fim do array
				if (length == 0) {
					return "/";
				}
				if (path.substring(length - 1, length).compareTo("/") == 0) {
					qtdeBarras++;
					if (qtdeBarras == 2) {
		  	
						caminhoPrincipal = path.substring(0, length - 1);
						break;
					}
				}
			length--;
		 }
		 return caminhoPrincipal;
	 }
	
	/*
	 * 
	 * @param path caminho da pasta terminado em /
	 * @return O NOME DA ULTIMA PASTA EX.: /sdcard/Music/pasta1/pasta2/ return
	 *         pasta2
	 */
	  public static String getFolderName(String path) {
		 // Expects a trailing "/"; "/sdcard/Music/pasta1/" gives "pasta1".
		 if (path == null)
		  		return path;
			if (!path.contains("/"))
				return path;

		int position = 0;
		 int qtdeBarras = 0;
		 path = path.trim();
		 int length = path.length();
		while (true) {
			if (length == 0) {
				// se a funcao chamar fim do array
		  		return "/";
		  	}
		  	if (path.substring(length - 1, length).compareTo("/") == 0) {
		qtdeBarras++;
		 		if (qtdeBarras == 2) {
		position = length;
		 			break;
		  }
		 	}
		 	length--;

		 }
		 // Drops the last character, which is assumed to be the trailing "/".
		 return path.substring(position, path.length()-1);
	 }


	
	
}
